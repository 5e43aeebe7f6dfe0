/*
 * Stand-in for Log of the UMeng push SDK (com.umeng.common.message), which no package registry
 * serves: hands on to Android's log.
 */
package com.umeng.common.message;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
