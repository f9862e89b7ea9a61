/*
 * Keeps the session JSON and the signed-in flag in the private loginsession preferences, opened
 * through AppSystem's context on every call; saveSession writes both together.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * The stored sign-in: the session JSON (a ContextDTO.ReturnInfo) and whether a user is signed in.
 */
public class SharedPreferencesUtil {

	private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences("loginsession", Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		return prefs().getBoolean("isLogin", false);
	}

	public String getSession() {
		// Null when nothing has been saved.
		return prefs().getString("session", null);
	}

	public void saveSession(String session, boolean login) {
		// commit writes before it returns, so an isLogin call right after sees the new flag.
		prefs().edit().putString("session", session).putBoolean("isLogin", login).commit();
	}
}
