/*
 * Formats and parses dates through a lazily created instance. Each call builds a new
 * SimpleDateFormat in the default locale, so no formatter is shared between calls.
 */
package cn.zy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class ZYDate {

	private static ZYDate instance;

	public static ZYDate getInstance() {
		if (null == instance) {
			instance = new ZYDate();
		}
		return instance;
	}

	/**
	 * 时间戳(毫秒)按pattern格式化，如"yyyy-MM-dd HH:mm:ss"
	 */
	public String getDate(long timestamp, String pattern) {
		// The device's default time zone applies, as SimpleDateFormat uses it.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
	}

	/**
	 * 按pattern解析日期字符串，返回毫秒时间戳；解析失败返回0
	 */
	public long getTimestamp(String date, String pattern) {
		try {
			// parse reads from the start of the text and may ignore trailing text after a match.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 is also a valid time, so callers cannot tell a failure from the epoch by the value
			// alone.
			return 0;
		}
	}

	/**
	 * 日期字符串从一种格式转为另一种格式；解析失败时原样返回
	 */
	public String changeDateFormat(String date, String fromPattern, String toPattern) {
		try {
			Date d = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
			return new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			// The input comes back unchanged, so a display shows the raw text instead of nothing.
			return date;
		}
	}
}
