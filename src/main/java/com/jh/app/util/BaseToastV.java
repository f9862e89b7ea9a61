/*
 * Singleton that holds the application context, not the caller's. It is rebuilt only when a caller
 * brings a different application context, so passing an activity does not keep that activity
 * alive.
 */
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts on the application context.
 */
public class BaseToastV {

	private static BaseToastV instance;
	private final Context context;

	private BaseToastV(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized BaseToastV getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BaseToastV(context);
		}
		return instance;
	}

	public void showToastShort(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
