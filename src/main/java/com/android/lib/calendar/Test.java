/*
 * Prints the results of converting one year, month and day from solar to lunar and from lunar to
 * solar.
 */
package com.android.lib.calendar;

public class Test {
	public static void main(String[] args) {
		//程序入口
		
		//验证公历转换为农历是否成功
		System.out.println(ChineseCalendar.sCalendarSolarToLundar(2009, 1, 26));
		
		//验证农历转换为公历是否成功
		System.out.println(ChineseCalendar.sCalendarLundarToSolar(2009, 1, 26));
	}
}
