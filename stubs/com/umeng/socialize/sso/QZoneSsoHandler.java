/*
 * Stand-in for QZoneSsoHandler of the UMeng share SDK (com.umeng.socialize.sso), which no package
 * registry serves. QZone's login is not here: adding it changes nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
