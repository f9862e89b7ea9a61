/*
 * A singleton whose root activity is a static field, so setRootActivity needs no instance and the
 * last call wins for every caller.
 */
package com.jh.common.appmanager;

import android.app.Activity;

/**
 * Keeps the app's root activity.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private static Activity rootActivity;

	public static AppManager getInstance() {
		return instance;
	}

	public static void setRootActivity(Activity activity) {
		rootActivity = activity;
	}
}
