/*
 * Reads and writes flags in the private "usersetting" preferences; each write uses commit(), so
 * the value is on disk before the method returns and any later read sees it.
 */
package com.jh.news.usercenter.model;

import android.content.Context;

/**
 * The user's settings, kept in the "usersetting" preferences (the user's preferences from the
 * server are stored there too: LoadingHelper.getUserPreferences).
 */
public class UserSettingHelper {

	public static void setDiscloseMessageEnable(Context context, boolean enable) {
		context.getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit().putBoolean("disclose", enable)
				.commit();
	}

	/** Whether the user lets the app send reminders ("notification"; on unless set off). */
	public static boolean shouldSendNotification(Context context) {
		return context.getSharedPreferences("usersetting", Context.MODE_PRIVATE).getBoolean("notification", true);
	}
}
