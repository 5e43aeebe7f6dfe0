/*
 * Stand-in for UMQQSsoHandler of the UMeng share SDK (com.umeng.socialize.sso), which no package
 * registry serves. QQ's login and client are not here: adding it changes nothing, and the client
 * counts as not installed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}

	public boolean isClientInstalled() {
		return false;
	}
}
