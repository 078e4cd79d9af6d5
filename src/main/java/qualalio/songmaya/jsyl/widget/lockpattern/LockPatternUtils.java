/*
 * Turns a sequence of cell numbers into one storage string by joining their text forms, so 0, 4, 8
 * becomes "048", and passing that to HashUtils.hash. A null list is handled like an empty one.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

import java.util.List;

import qualalio.android.b89.util.HashUtils;

/**
 * 手势图案工具。
 */
public class LockPatternUtils {

	/**
	 * 图案转成保存用的字符串：格子编号按顺序连起来再取 MD5，同一图案结果总相同。
	 */
	public static String toPatternString(List cells) {
		StringBuilder sb = new StringBuilder();
		if (cells != null) {
			for (Object cell : cells) {
				sb.append(cell);
			}
		}
		return HashUtils.hash(sb.toString());
	}
}
