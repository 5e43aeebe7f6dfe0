package com.android.lib.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Solar (Gregorian) to lunar and lunar to solar dates, worked out by the platform's
 * android.icu.util.ChineseCalendar. Dates are written "year-month-day"; a leap lunar month is
 * marked with a leading "闰" on the month.
 */
public class ChineseCalendar {
	/** ICU counts Chinese years from 2637 BC: extended year 4646 is lunar year 2009. */
	private static final int EXTENDED_YEAR_OFFSET = 2637;

	public static String sCalendarSolarToLundar(int year, int month, int day) {
		GregorianCalendar solar = new GregorianCalendar(year, month - 1, day);
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
		lunar.setTimeInMillis(solar.getTimeInMillis());
		boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
		return (lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET) + "-"
				+ (leap ? "闰" : "") + (lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1) + "-"
				+ lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
	}

	/**
	 * The lunar month is taken as the ordinary (not leap) month of that number.
	 */
	public static String sCalendarLundarToSolar(int year, int month, int day) {
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
		lunar.clear();
		lunar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
		lunar.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
		lunar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, 0);
		lunar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, day);
		GregorianCalendar solar = new GregorianCalendar();
		solar.setTimeInMillis(lunar.getTimeInMillis());
		return solar.get(Calendar.YEAR) + "-" + (solar.get(Calendar.MONTH) + 1) + "-"
				+ solar.get(Calendar.DAY_OF_MONTH);
	}
}
