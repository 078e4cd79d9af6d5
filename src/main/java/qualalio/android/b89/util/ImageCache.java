/*
 * Holds the size and location settings for an image cache. Once init runs, it also holds a memory
 * LruCache that a static map shares among all instances with the same uniqueName. The size counts
 * only when the shared cache is first created, so a later instance with another percent reuses the
 * first size. Before init the memory methods do nothing or return null. The disk side only maps
 * URLs to file paths; the caller does the writing.
 */
package qualalio.android.b89.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.HashMap;

/**
 * 图片缓存：内存 LruCache 加磁盘目录（应用缓存目录下的 uniqueName）。
 * 交给 ImageSelector.addImageCache 后生效；同名的缓存在进程内共用一个内存缓存。
 */
public class ImageCache {

	// 没有调用 setMemCacheSizePercent 时的内存缓存比例
	private static final float DEFAULT_MEM_PERCENT = 0.1f;

	private static final HashMap<String, LruCache<String, Bitmap>> memoryCaches = new HashMap<String, LruCache<String, Bitmap>>();

	private final String uniqueName;
	private final File diskCacheDir;
	// 内存缓存大小，单位 KB
	private int memCacheSize;
	private LruCache<String, Bitmap> memoryCache;

	public ImageCache(Context context, String uniqueName) {
		this.uniqueName = uniqueName;
		this.diskCacheDir = new File(context.getCacheDir(), uniqueName);
		// E.g. a 64 MB max heap gives round(0.1 * 67108864 / 1024) = 6554 KB.
		this.memCacheSize = toKilobytes(DEFAULT_MEM_PERCENT);
	}

	/**
	 * 内存缓存占应用可用内存的比例，如 0.25。
	 */
	public void setMemCacheSizePercent(Context context, float percent) {
		memCacheSize = toKilobytes(percent);
	}

	private static int toKilobytes(float percent) {
		return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}

	/**
	 * 取出（或建立）同名的内存缓存。由 ImageSelector.addImageCache 调用。
	 */
	void init() {
		// Locked on the static map, so two instances initializing at once cannot create two caches
		// for one name.
		synchronized (memoryCaches) {
			memoryCache = memoryCaches.get(uniqueName);
			if (memoryCache == null) {
				memoryCache = new LruCache<String, Bitmap>(memCacheSize) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						// Measured in KB to match the capacity unit; a bitmap under 1 KB counts as
						// 0.
						return bitmap.getByteCount() / 1024;
					}
				};
				memoryCaches.put(uniqueName, memoryCache);
			}
		}
	}

	Bitmap getBitmapFromMemCache(String key) {
		return memoryCache != null ? memoryCache.get(key) : null;
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		// An existing entry is kept, not replaced.
		if (memoryCache != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * url 在磁盘缓存里对应的文件（文件名是 url 的 MD5），不一定已存在。
	 */
	File getDiskCacheFile(String url) {
		// The plain URL names the file, not the size-prefixed memory key, so loaders of every size
		// share one downloaded original.
		return new File(diskCacheDir, HashUtils.hash(url));
	}
}
