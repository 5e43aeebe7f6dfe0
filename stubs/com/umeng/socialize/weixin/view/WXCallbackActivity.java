/*
 * Stand-in for WXCallbackActivity of the UMeng share SDK (com.umeng.socialize.weixin.view), which no
 * package registry serves. WeChat never calls back here, so the screen has nothing to handle and
 * closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
