/*
 * Stand-in for UMWXHandler of the UMeng share SDK (com.umeng.socialize.weixin.controller), which no
 * package registry serves. WeChat's login is not here: adding it changes nothing.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
