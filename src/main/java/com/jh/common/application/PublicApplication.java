/*
 * Extends JHApplication with a field that holds the activity passed to setRootActivity.
 */
package com.jh.common.application;

import android.app.Activity;

import com.jh.common.app.application.JHApplication;

/**
 * The application layer shared by the app's modules.
 */
public class PublicApplication extends JHApplication {

	private Activity rootActivity;

	/** The screen the app was started from. */
	public void setRootActivity(Activity activity) {
		rootActivity = activity;
	}
}
