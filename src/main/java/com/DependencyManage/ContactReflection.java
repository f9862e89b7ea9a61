/*
 * Passes the app's root activity to AppManager only when the chat module's class can be loaded;
 * without that class the call does nothing.
 */
package com.DependencyManage;

import android.app.Activity;

import com.jh.common.appmanager.AppManager;

/**
 * The contact (chat) module, found by its class name.
 */
public class ContactReflection {

	private static final String MODULE = "com.jh.ccp.CCPAppinit";

	/** Hands the app's root screen to the contact module when the app holds one. */
	public static void setRootActivity(Activity activity) {
		try {
			Class.forName(MODULE);
			AppManager.setRootActivity(activity);
		} catch (ClassNotFoundException e) {
		}
	}
}
