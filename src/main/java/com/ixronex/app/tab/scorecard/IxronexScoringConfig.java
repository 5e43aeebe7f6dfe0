/*
 * Keeps one mutable, process-wide static hole index that starts at zero.
 */
package com.ixronex.app.tab.scorecard;

public class IxronexScoringConfig {
	/**
	 * 当前球洞
	 */
	public static int currenthold = 0;

}
