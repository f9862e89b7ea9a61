/*
 * Cancels the advertise notification through AppSystem's context, finding it by the fixed
 * NOTIFY_ID.
 */
package com.jh.contact.util;

import android.app.NotificationManager;
import android.content.Context;

import com.jh.common.app.application.AppSystem;

/**
 * The notification of advertise messages.
 */
public class NotificationUtilAdviews {

	/**
	 * Whoever posts the advertise notification must use this id, or cancelNotification will not
	 * remove it.
	 */
	public static final int NOTIFY_ID = 0x0ad;
	private static final NotificationUtilAdviews instance = new NotificationUtilAdviews();

	public static NotificationUtilAdviews getInstance() {
		return instance;
	}

	public void cancelNotification() {
		Context context = AppSystem.getInstance().getContext();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}
}
