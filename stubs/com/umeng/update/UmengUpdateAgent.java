/*
 * Stand-in for UmengUpdateAgent of the UMeng update SDK (com.umeng.update), which no package registry
 * serves. The update service is not rebuilt: every check answers "no update", so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Checks for an update: there is none, so no dialog pops up. */
	public static void update(Context context) {
	}
}
