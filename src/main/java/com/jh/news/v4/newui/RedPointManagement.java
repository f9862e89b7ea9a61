/*
 * Clears a part's red point by removing the part id's key from the "redpoint" preferences; one
 * eagerly made instance serves all callers.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * The red point (new news) state of each part, kept in the "redpoint" preferences.
 */
public class RedPointManagement {

	private static final RedPointManagement instance = new RedPointManagement();

	public static RedPointManagement getInstance() {
		return instance;
	}

	public void removeState(String partId) {
		// Uses the app-wide context from AppSystem, so no screen is needed, and commit blocks
		// until the write is done.
		AppSystem.getInstance().getContext().getSharedPreferences("redpoint", Context.MODE_PRIVATE).edit()
				.remove(partId).commit();
	}
}
