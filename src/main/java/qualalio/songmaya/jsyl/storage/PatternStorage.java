/*
 * Keeps one lock-pattern string in the app's private SharedPreferences file, read back as null
 * when absent. savePattern and clearPattern use commit, so the write finishes before they return.
 * hasPattern treats an empty stored string the same as no pattern.
 */
package qualalio.songmaya.jsyl.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 手势密码的保存。存的是 LockPatternUtils.toPatternString 的结果。
 */
public class PatternStorage {
	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private static SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存的手势密码，没有时返回 null。
	 */
	public static String getSavedPattern(Context c) {
		return getPrefs(c).getString(KEY_PATTERN, null);
	}

	public static void savePattern(Context c, String pattern) {
		getPrefs(c).edit().putString(KEY_PATTERN, pattern).commit();
	}

	public static void clearPattern(Context c) {
		getPrefs(c).edit().remove(KEY_PATTERN).commit();
	}

	public static boolean hasPattern(Context c) {
		return !TextUtils.isEmpty(getSavedPattern(c));
	}
}
