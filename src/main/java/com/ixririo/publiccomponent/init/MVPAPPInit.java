/*
 * Singleton that routes sign-in events to RecordCache: sign-out and a forced off-line both wipe
 * the whole cache, while sign-in leaves it as it is.
 */
package com.ixririo.publiccomponent.init;

import android.content.Context;

import com.ixririo.publiccomponent.cache.RecordCache;

/**
 * The record module's reaction to sign-in changes. The column data in RecordCache is kept over a
 * sign-in (a recording begun before it goes on for the user who signs in) and forgotten when the
 * user signs out or is put off line.
 */
public class MVPAPPInit {

	private static final MVPAPPInit instance = new MVPAPPInit();

	public static MVPAPPInit getInstance() {
		return instance;
	}

	public void onLogin(Context context) {
		// nothing to forget: the cached column data stays for the signed-in user
	}

	public void onLoginOut(Context context) {
		// The context is not needed, because RecordCache reaches its preferences through
		// AppSystem.
		RecordCache.getInstance().clear();
	}

	public void onForceOffLine() {
		RecordCache.getInstance().clear();
	}
}
