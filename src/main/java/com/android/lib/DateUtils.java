package com.android.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Splits a server time such as "2015-06-01 09:30:00" into the date text "2015-06-01" and the time
 * text "09:30:00" that the pickers also write. A string that does not parse gives null, and
 * formatting null gives "".
 */
public class DateUtils {
	private static final String PATTERN_DD = "yyyy-MM-dd";
	private static final String PATTERN_SS = "yyyy-MM-dd HH:mm:ss";
	private static final String PATTERN_SIMPLE_SS = "HH:mm:ss";

	public static Date parseDD(String text) {
		return parse(text, PATTERN_DD);
	}

	public static Date parseSS(String text) {
		return parse(text, PATTERN_SS);
	}

	public static String formatDD(Date date) {
		return format(date, PATTERN_DD);
	}

	public static String formatSimpleSS(Date date) {
		return format(date, PATTERN_SIMPLE_SS);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
