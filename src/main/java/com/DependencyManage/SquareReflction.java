/*
 * Starts the square module's personal page activity by class name and packs the user fields into
 * intent extras. When that class cannot be loaded, the call returns without opening anything.
 * startPersonalShare and MyPersonalPagerReflction reach the same path and differ only in the mine
 * flag.
 */
package com.DependencyManage;

import android.content.Context;
import android.content.Intent;

/**
 * Opens user pages of the square module, found by class name: nothing opens where the app has no
 * such page.
 */
public class SquareReflction {

	static final String PERSONAL_PAGE = "com.jh.square.activity.PersonalPageActivity";

	/** Opens another user's page. */
	public static void startPersonalShare(Context context, String userId, String userName, String userPhoto,
			String signature, String appId) {
		startPersonalPage(context, false, userId, userName, userPhoto, signature, appId);
	}

	static void startPersonalPage(Context context, boolean mine, String userId, String userName, String userPhoto,
			String signature, String appId) {
		Class<?> page;
		try {
			page = Class.forName(PERSONAL_PAGE);
		} catch (ClassNotFoundException e) {
			return;
		}
		Intent intent = new Intent(context, page);
		// These extra keys are what the page activity reads, so renaming one here breaks that
		// page.
		intent.putExtra("mine", mine);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("userPhoto", userPhoto);
		intent.putExtra("signature", signature);
		intent.putExtra("appId", appId);
		context.startActivity(intent);
	}
}
