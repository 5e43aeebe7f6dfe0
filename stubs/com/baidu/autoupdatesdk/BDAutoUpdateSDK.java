/*
 * Stand-in for BDAutoUpdateSDK of the Baidu auto-update SDK (com.baidu.autoupdatesdk), which no
 * package registry serves. The update service is not rebuilt: every check answers "no update".
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	/** Checks for an update: there is none, so no dialog is shown and the check completes. */
	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckComplete();
			}
		});
	}
}
