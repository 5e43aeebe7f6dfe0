/*
 * Stand-in for UmengNotificationClickHandler of the UMeng push SDK (com.umeng.message), which no
 * package registry serves.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Told when the user taps a pushed notification. */
public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
