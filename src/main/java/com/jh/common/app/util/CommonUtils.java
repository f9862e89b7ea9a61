/*
 * Stores the theme index in the "theme" preferences under themeIndex. setThemeIndex uses
 * AppSystem's context, so setContext must have run first; commit writes synchronously before
 * returning.
 */
package com.jh.common.app.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/**
 * The app's theme (face) index, saved for the next start.
 */
public class CommonUtils {

	public static void setThemeIndex(int index) {
		saveThemeIndex(AppSystem.getInstance().getContext(), index);
	}

	/** The theme index saved for this start (0 when none). */
	public static int getThemeIndex(Context context) {
		return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("themeIndex", 0);
	}

	public static void saveThemeIndex(Context context, int index) {
		context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("themeIndex", index).commit();
	}
}
