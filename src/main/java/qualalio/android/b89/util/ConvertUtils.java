/*
 * Lenient conversions that return defaults instead of throwing, plus yyyy-MM-dd date helpers. The
 * date helpers build a fresh SimpleDateFormat on each call, so no formatter is shared between
 * threads.
 */
package qualalio.android.b89.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 数字、日期转换。
 */
public class ConvertUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * null 返回 ""，其余 String.valueOf。
	 */
	public static String asString(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	/**
	 * 空串或格式不对返回 0。
	 */
	public static double parseDouble(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		try {
			// Trimmed for both the check and the parse, so " 3.5 " gives 3.5.
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 空串或格式不对返回 0；"30.0" 这样的小数取整。
	 */
	public static int parseInt(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// The fallback goes through parseDouble and truncates toward zero: "30.7" gives 30,
			// "-2.9" gives -2, and "abc" gives 0. Values beyond int range clamp to
			// Integer.MAX_VALUE or MIN_VALUE.
			return (int) parseDouble(s);
		}
	}

	/**
	 * 今天，格式 yyyy-MM-dd。
	 */
	public static String today() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 日期加天数，格式 yyyy-MM-dd；日期无法解析时从今天算起。
	 */
	public static String addDays(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		// Starts at now, so a null or unparsable date counts from today.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			try {
				calendar.setTime(format.parse(date));
			} catch (ParseException e) {
				// 从今天算起
			}
		}
		// add handles month and year rollover, e.g. adding 3 days to the 30th of a 30-day month
		// lands on the 3rd of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}
}
