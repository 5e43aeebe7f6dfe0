/*
 * Holds a day-of-week index from 0 to 6 and returns its English name from toString, with 0 as
 * Sunday.
 */
package com.android.lib.calendar;

public class Week {
	// 星期
	private String[] sWeek = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	int iWeek;

	public Week() {
		iWeek = 0;
	}

	public Week(int w) {
		// Any other value prints a warning and falls back to 0.
		if (w <= 6 && w >= 0)
			iWeek = w;
		else {
			System.out.println("Week out of range, I think you want Sunday");
			iWeek = 0;
		}
	}

	public String toString() {
		return sWeek[iWeek];
	}
}
