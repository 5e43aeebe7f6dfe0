package com.android.lib.utilities;

import android.os.SystemClock;

public class ClickUtil {
	private static final long INTERVAL = 500;
	private static long lastClickTime = 0;

	/**
	 * True for a click that comes less than 500 ms after the last accepted one; such a click is
	 * dropped and does not restart the interval. A check at the same instant as the accepted one
	 * (a screen's own check inside the click the base fragment already let through) passes.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long delta = time - lastClickTime;
		if (lastClickTime != 0 && delta > 0 && delta < INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
