/*
 * Stand-in for UTrack of the UMeng push SDK (com.umeng.message), which no package registry serves.
 * The push service's click statistics are not rebuilt: tracking does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack sInstance;

	public static synchronized UTrack getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UTrack();
		}
		return sInstance;
	}

	public void trackMsgClick(UMessage msg, boolean fromUser) {
	}
}
