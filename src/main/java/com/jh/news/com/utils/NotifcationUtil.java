/*
 * Posts a single news notification that opens the given activity in a new task when tapped and
 * clears itself once tapped. Every call reuses NOTIFY_ID, so a new reminder replaces the one shown
 * before.
 */
package com.jh.news.com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The news reminders: one notification whose tap opens the given screen.
 */
public class NotifcationUtil {

	public static final int NOTIFY_ID = 0x7f0a1002;

	@SuppressWarnings("deprecation")
	public static void sendNotifcation(Context context, int icon, String message, String title, Class<?> activity) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// NEW_TASK is needed because the context passed in need not be an Activity.
		Intent open = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// From API 26 notifications must go to a channel, so the "news" channel is created on
		// every call, with the title as its name.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("news", title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "news");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(message).setTicker(message)
				.setContentIntent(pending).setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
