/*
 * Stand-in for UmengMessageHandler of the UMeng push SDK (com.umeng.message), which no package
 * registry serves. The app subclasses it; the default behaviour here is plain Android.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/** Receives the pushed messages that PushAgent hands on. */
public class UmengMessageHandler {

	/** Hands a message to the notification or the custom path, by its display type. */
	public void handleMessage(Context context, UMessage msg) {
		if ("notification".equals(msg.display_type)) {
			dealWithNotificationMessage(context, msg);
		} else {
			dealWithCustomMessage(context, msg);
		}
	}

	/** Shows the message's notification in the status bar. */
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(msg.hashCode(), getNotification(context, msg));
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new NotificationCompat.Builder(context).setSmallIcon(getSmallIconId(context, msg))
				.setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true).build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
