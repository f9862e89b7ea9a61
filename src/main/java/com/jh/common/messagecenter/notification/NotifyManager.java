/*
 * A singleton that keeps a sound-and-LED switch, true from the start, and cancels notifications by
 * id through AppSystem's context.
 */
package com.jh.common.messagecenter.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.jh.common.app.application.AppSystem;

/**
 * The app's notifications: whether they sound and light the LED; the message ones are taken off by
 * their ids.
 */
public class NotifyManager {

	private static final NotifyManager manager = new NotifyManager();
	private boolean soundAndLED = true;

	public static NotifyManager getManager() {
		return manager;
	}

	public void setSoundAndLED(boolean soundAndLED) {
		this.soundAndLED = soundAndLED;
	}

	public void cancelMessage(int id) {
		((NotificationManager) AppSystem.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(id);
	}
}
