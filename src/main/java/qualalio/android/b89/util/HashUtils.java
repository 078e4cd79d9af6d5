/*
 * Hex digest of a string's UTF-8 bytes with MD5; each byte is masked to 0–255 and padded to two
 * digits, so the result is always 32 characters.
 */
package qualalio.android.b89.util;

import java.security.MessageDigest;

/**
 * 摘要工具。
 */
public class HashUtils {

	/**
	 * MD5，32 位小写十六进制；null 按空串处理。
	 */
	public static String hash(String s) {
		if (s == null) {
			s = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions for a missing algorithm or encoding are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
