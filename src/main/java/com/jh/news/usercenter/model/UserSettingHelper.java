package com.jh.news.usercenter.model;

import android.content.Context;

/**
 * The user's settings, kept in the "usersetting" preferences.
 */
public class UserSettingHelper {

	public static void setDiscloseMessageEnable(Context context, boolean enable) {
		context.getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit().putBoolean("disclose", enable)
				.commit();
	}
}
