/*
 * Two independent bitmap helpers: decoding a resource with power-of-two subsampling, and scaling
 * with the aspect ratio kept, which returns the same object when no resize is needed.
 */
package qualalio.android.b89.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具。
 */
public class ImageUtils {

	/**
	 * 按目标尺寸取 inSampleSize 解码资源图片，可能返回 null。
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * 按比例缩放到不超过 width x height；src 为 null 时返回 null。
	 */
	public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
		if (src == null || width <= 0 || height <= 0) {
			// Non-positive bounds also return src unchanged.
			return src;
		}
		// The smaller ratio fits both sides and can also enlarge: 400x200 into 100x100 gives a
		// scale of 0.25, so 100x50.
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		if (w == src.getWidth() && h == src.getHeight()) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// For 2000x1000 with a target of 500x250, the halves are 1000x500; the factor goes 1,
			// 2, 4 and stops because 500/4 = 125 < 250, so the image decodes at 500x250.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
