/*
 * Clears every value in the "twolevelfirstin" preferences; commit writes synchronously before
 * returning.
 */
package com.jh.news.imageandtest.db;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/**
 * The second-level parts' saved state ("twolevelfirstin" preferences).
 */
public class TwoLevelFirstInSP {

	public static void clean() {
		AppSystem.getInstance().getContext().getSharedPreferences("twolevelfirstin", Context.MODE_PRIVATE).edit()
				.clear().commit();
	}
}
