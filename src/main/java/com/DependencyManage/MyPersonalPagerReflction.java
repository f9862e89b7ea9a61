/*
 * Opens the personal page with the mine flag set to true, leaving the lookup and the no-page case
 * to SquareReflction.
 */
package com.DependencyManage;

import android.content.Context;

/**
 * Opens the signed-in user's own page, found by class name (SquareReflction).
 */
public class MyPersonalPagerReflction {

	public static void gotoMyPager(Context context, String userId, String userName, String userPhoto,
			String signature, String appId) {
		SquareReflction.startPersonalPage(context, true, userId, userName, userPhoto, signature, appId);
	}
}
