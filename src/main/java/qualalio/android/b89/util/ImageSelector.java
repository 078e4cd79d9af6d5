/*
 * Loads images into ImageViews in the background with a three-level lookup. It tries the shared
 * memory cache keyed by size and URL, then the local file or disk cache file, and last an HTTPS
 * download that is written to the disk cache. display does the memory check and the placeholder on
 * the calling thread, records the URL in pendingViews and starts a LoadTask. The task runs
 * loadBitmap and applies its result only if the view still wants that URL. Until addImageCache
 * runs, every network image is downloaded and nothing is cached.
 */
package qualalio.android.b89.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;

import com.galravo.lzfinancial.api.ApiRequests;

import qualalio.android.b89.http.client.DeviceInfoRequest;
import qualalio.android.b89.net.RequestHelper;

/**
 * 把图片异步显示到 ImageView：先查内存缓存，再查磁盘缓存，最后下载。
 * 只加载本地文件和自己服务器（ApiRequests 的地址，发送时换成 ApiRequests.host）上的图片，
 * 其他地址或加载失败时 ImageView 保持原来的占位图。
 */
public class ImageSelector {
	private static final String TAG = ImageSelector.class.getSimpleName();
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private Context context;
	// 目标边长（px），解码时按它取 inSampleSize
	private int imageSize;
	private Bitmap loadingImage;
	private ImageCache imageCache;
	// 每个 ImageView 最后一次要显示的地址，列表复用 View 时丢弃过期的结果
	private final WeakHashMap<ImageView, String> pendingViews = new WeakHashMap<ImageView, String>();

	public ImageSelector(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	/**
	 * 加载期间显示的图片；null 时不改动 ImageView 原来的内容。
	 */
	public void setLoadingImage(Bitmap placeholder) {
		this.loadingImage = placeholder;
	}

	/**
	 * 接上缓存。内存缓存按目录名在进程内共用，Activity 重建后仍在。
	 */
	public void addImageCache(FragmentManager fm, ImageCache params) {
		setImageCache(params);
	}

	/**
	 * 同上，缓存随应用存在。
	 */
	public void addImageCache(Application app, ImageCache params) {
		setImageCache(params);
	}

	private void setImageCache(ImageCache params) {
		imageCache = params;
		if (imageCache != null) {
			// init attaches to or creates the shared memory cache, so the cache's size settings
			// must be final before this call.
			imageCache.init();
		}
	}

	/**
	 * 异步加载 url（网址或本地路径）到 view。
	 */
	public void display(String url, ImageView view) {
		if (view == null || TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(memoryKey(url)) : null;
		// A memory hit is shown at once and clears any pending URL, so an older task for this view
		// cannot overwrite it.
		if (bitmap != null) {
			pendingViews.remove(view);
			view.setImageBitmap(bitmap);
			return;
		}
		// Checked before any task starts; toServerUrl only parses the URL and never connects.
		if (toLocalFile(url) == null && toServerUrl(url) == null) {
			// 不能加载的地址：保留占位图
			pendingViews.remove(view);
			return;
		}
		if (loadingImage != null) {
			view.setImageBitmap(loadingImage);
		}
		// Replaces any earlier pending URL for this view. The earlier task still runs and fills
		// the caches, but its onPostExecute drops the result.
		pendingViews.put(view, url);
		// The thread pool lets several images load in parallel instead of waiting on AsyncTask's
		// serial queue.
		new LoadTask(url, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * display 把 url 存到磁盘缓存时用的文件路径；本地路径原样返回。没有缓存时返回 null。
	 */
	public String getLocalPath(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File local = toLocalFile(url);
		if (local != null) {
			return local.getPath();
		}
		// The cache file path is returned whether or not the file has been downloaded yet.
		return imageCache != null ? imageCache.getDiskCacheFile(url).getPath() : null;
	}

	/**
	 * 同步取图：内存缓存、本地文件、磁盘缓存，最后下载。取不到时返回 null。
	 */
	public Bitmap loadBitmap(String pathOrUrl) {
		if (TextUtils.isEmpty(pathOrUrl)) {
			return null;
		}
		// Blocks on disk and network; LoadTask calls it off the UI thread.
		String key = memoryKey(pathOrUrl);
		Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
		if (bitmap != null) {
			return bitmap;
		}

		File file = toLocalFile(pathOrUrl);
		byte[] data = null;
		// For a server URL, file becomes the disk cache file, and data stays set only if the bytes
		// could not be saved there.
		if (file == null) {
			String target = toServerUrl(pathOrUrl);
			if (target == null) {
				return null;
			}
			File cached = imageCache != null ? imageCache.getDiskCacheFile(pathOrUrl) : null;
			// An existing cache file is taken as complete, because saveFile makes it appear only
			// by renaming a finished temp file.
			if (cached == null || !cached.isFile()) {
				data = download(target);
				if (data == null) {
					return null;
				}
				// After a successful save the bytes are dropped and the file is decoded instead,
				// the same path a later cache hit takes.
				if (cached != null && saveFile(cached, data)) {
					data = null;
				}
			}
			// Without an ImageCache, cached is null, but data is then non-null, so the null file
			// is not touched below.
			file = cached;
		}

		if (data != null) {
			bitmap = decodeSampledBitmap(null, data);
		} else if (file.isFile()) {
			bitmap = decodeSampledBitmap(file.getPath(), null);
		}
		if (bitmap != null && imageCache != null) {
			imageCache.addBitmapToMemCache(key, bitmap);
		}
		return bitmap;
	}

	// 不同尺寸的加载器共用同名内存缓存，键里带上尺寸
	private String memoryKey(String url) {
		// E.g. size 200 and URL u give the key "200:u".
		return imageSize + ":" + url;
	}

	// 本地路径（/... 或 file://...）对应的文件，不是本地路径时返回 null
	private static File toLocalFile(String src) {
		// Absolute paths are accepted without checking that they exist; a missing file fails later
		// in loadBitmap.
		if (src.startsWith("/")) {
			return new File(src);
		}
		if (src.startsWith("file://")) {
			String path = Uri.parse(src).getPath();
			return path != null ? new File(path) : null;
		}
		return null;
	}

	/**
	 * 自己服务器上的 https 地址换成实际请求的地址（服务器换成 ApiRequests.host），其他地址返回 null。
	 */
	private static String toServerUrl(String src) {
		try {
			URL url = new URL(src);
			if (!"https".equalsIgnoreCase(url.getProtocol())) {
				return null;
			}
			// Accepts the public SERVER_HOST name, or a URL already aimed at ApiRequests.host; the
			// second check compares the authority, so any port must match too.
			if (RequestHelper.SERVER_HOST.equalsIgnoreCase(url.getHost())
					|| ApiRequests.host.equalsIgnoreCase(url.getAuthority())) {
				return "https://" + ApiRequests.host + url.getFile();
			}
		} catch (MalformedURLException e) {
			// 不是网址
		}
		return null;
	}

	// 连接与信任库同 RequestHelper
	private byte[] download(String target) {
		try {
			HttpsURLConnection conn = (HttpsURLConnection) new URL(target).openConnection();
			try {
				conn.setSSLSocketFactory(RequestHelper.createSocketFactory(new DeviceInfoRequest(context)));
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				// Any status other than 200 returns null without reading the body.
				if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					return out.toByteArray();
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Every failure, including TLS errors and timeouts, is logged and returned as null, so
			// the view keeps its placeholder.
			Log.w(TAG, "download failed: " + target, e);
			return null;
		}
	}

	// 先写临时文件再改名，文件一出现就是完整的
	private static boolean saveFile(File file, byte[] data) {
		File dir = file.getParentFile();
		// Creates the cache directory on the first save; if that fails, false makes the caller
		// decode from memory.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		try {
			// The temp file sits in the same directory, so the rename stays on one filesystem.
			File temp = File.createTempFile(file.getName(), ".tmp", dir);
			OutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (temp.renameTo(file)) {
				return true;
			}
			// If the rename fails, the temp file is removed, and the result depends on whether the
			// target exists anyway.
			temp.delete();
			return file.isFile();
		} catch (IOException e) {
			Log.w(TAG, "cache write failed: " + file, e);
			return false;
		}
	}

	// 从文件或字节解码，按 imageSize 取 inSampleSize
	private Bitmap decodeSampledBitmap(String path, byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass. If the data cannot be decoded, outWidth is -1, the loop below is
		// skipped and the second decode returns null.
		decode(path, data, options);
		int sampleSize = 1;
		if (imageSize > 0) {
			// Doubles while both halved sides stay at least imageSize. A 1600x1200 image with
			// imageSize 300 goes to 2 (800x600), then 4 (400x300), and stops there because 200 <
			// 300.
			while (options.outWidth / (sampleSize * 2) >= imageSize
					&& options.outHeight / (sampleSize * 2) >= imageSize) {
				sampleSize *= 2;
			}
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return decode(path, data, options);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		// Exactly one of path and data is set by the callers; path wins if both are.
		return path != null ? BitmapFactory.decodeFile(path, options)
				: BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView view;

		LoadTask(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 这个 View 已经改显示别的地址时丢弃结果
			if (!url.equals(pendingViews.get(view))) {
				return;
			}
			pendingViews.remove(view);
			// A failed load leaves the view as it is, showing the placeholder if one was set.
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
