/*
 * Stand-in for PushAgent of the UMeng push SDK (com.umeng.message), which no package registry
 * serves. No push service is reached: enabling registers this device under a token made here, and
 * a message given to deliver() (or a tap given to click()) goes to the app's handlers as a pushed
 * one would.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

	private static PushAgent sInstance;

	private Context mContext;
	private final String mToken = UUID.randomUUID().toString().replace("-", "");
	private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();
	private IUmengRegisterCallback mRegisterCallback;
	private IUmengUnregisterCallback mUnregisterCallback;

	/** The one agent, working for the application of the latest caller. */
	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		mRegisterCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		mUnregisterCallback = callback;
	}

	public void enable() {
		enable(mRegisterCallback);
	}

	/** Registers the device; the callback gets the token on the main thread, as the SDK's did. */
	public void enable(final IUmengRegisterCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(mToken);
				}
			});
		}
	}

	/** A message arrives: the app's message handler gets it. */
	public void deliver(UMessage msg) {
		mMessageHandler.handleMessage(mContext, msg);
	}

	/** The user taps the message's notification: the app's click handler gets it. */
	public void click(UMessage msg) {
		mClickHandler.dealWithCustomAction(mContext, msg);
	}
}
