/*
 * Writes single values to the "customshared" preferences; getIntance makes a new object on each
 * call, and that object holds only the application context.
 */
package com.jh.news.v4.newui;

import android.content.Context;

/**
 * Small values of the news screens, kept in the "customshared" preferences.
 */
public class CustomShared {

	private final Context context;

	private CustomShared(Context context) {
		// Keeping the application context means the object never holds on to a screen's context.
		this.context = context.getApplicationContext();
	}

	public static CustomShared getIntance(Context context) {
		return new CustomShared(context);
	}

	public void saveLong(String key, long value) {
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		context.getSharedPreferences("customshared", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
