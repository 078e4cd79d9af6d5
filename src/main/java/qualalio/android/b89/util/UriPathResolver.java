/*
 * Static helpers that swallow errors and return empty, zero or null defaults. They cover null-safe
 * strings and URL decoding, plus password digesting and number parsing that delegate to HashUtils
 * and ConvertUtils. The rest resolve a Uri to a file path through MediaStore, look up manifest
 * meta-data and version info, and read asset text.
 */
package qualalio.android.b89.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
 * 文本、路径和应用信息的小工具。
 */
public class UriPathResolver {

	/**
	 * null 或 "null" 返回 ""，其余 String.valueOf。
	 */
	public static String nullToEmpty(Object v) {
		// Only the exact lowercase String "null" matches; "NULL" is returned as is.
		if (v == null || "null".equals(v)) {
			return "";
		}
		return String.valueOf(v);
	}

	/**
	 * URL 解码（UTF-8）；null 返回 ""，无法解码时原样返回。
	 */
	public static String decode(Object v) {
		String s = nullToEmpty(v);
		try {
			// URLDecoder turns + into a space; a malformed % escape throws, and the undecoded
			// string is returned.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 密码发送前的摘要（MD5）。
	 */
	public static String encode(String password) {
		// The same 32-character lowercase hex as HashUtils.hash; null is hashed as the empty
		// string.
		return HashUtils.hash(password);
	}

	/**
	 * 空串或格式不对返回 0。
	 */
	public static double toDouble(String s) {
		return ConvertUtils.parseDouble(s);
	}

	/**
	 * 相机或相册返回的 Uri 转为文件路径，取不到时返回 null。
	 */
	public static String getPath(Context c, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Only the DATA column is requested; a provider without it makes
				// getColumnIndexOrThrow throw, which is caught and yields null.
				cursor = c.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Only the first row is used, and its value may itself be null.
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
		// Any other scheme, or none, falls back to the raw path.
		return uri.getPath();
	}

	/**
	 * AndroidManifest 中 application 的 meta-data 值，没有时返回 null。
	 */
	public static String getMetaData(Context c, String key) {
		try {
			ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// get returns any type, so numeric meta-data is stringified, e.g. an integer 5 gives
			// "5".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * versionName，取不到时返回 ""。
	 */
	public static String getAppVersion(Context c) {
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context c) {
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 打开 assets 中的文件，失败返回 null。
	 */
	public static InputStream openAsset(Context c, String name) {
		try {
			// The caller owns the returned stream; readText closes it.
			return c.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读出整个流（UTF-8）并关闭；null 或读取失败返回 ""。
	 */
	public static String readText(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				// Closed on both success and failure, so the caller must not reuse the stream.
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
