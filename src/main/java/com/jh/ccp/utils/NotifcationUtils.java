/*
 * Clears the system notification of one chat.
 */
package com.jh.ccp.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The chat notifications, one per chat id.
 */
public class NotifcationUtils {

	private final Context context;

	private NotifcationUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NotifcationUtils getInstance(Context context) {
		// Builds a new instance on every call; nothing is cached.
		return new NotifcationUtils(context);
	}

	/**
	 * Cancels the notification posted with the chat id as tag and id 0; others are untouched.
	 */
	public void clear(String chatid) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(chatid, 0);
	}
}
