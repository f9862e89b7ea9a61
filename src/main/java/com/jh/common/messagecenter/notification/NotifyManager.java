package com.jh.common.messagecenter.notification;

/**
 * The app's notifications: whether they sound and light the LED.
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
}
