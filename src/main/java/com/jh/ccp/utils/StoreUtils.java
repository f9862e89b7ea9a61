/*
 * Reads and writes small per-user values in one private SharedPreferences file, ccp_store. Keys
 * are built as the user id plus a suffix, so several users on one device keep separate values.
 * Every setter commits synchronously before returning. Getters return fixed defaults when nothing
 * is stored, and isUserAuth reads the asset configuration instead of the file.
 */
package com.jh.ccp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * The chat module's small state per user (status and auth codes, company logo, notice show times,
 * device lock, scenes) and whether user auth is on.
 */
public class StoreUtils {

	private static final StoreUtils instance = new StoreUtils();

	public static StoreUtils getInstance() {
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ccp_store", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit writes to disk on the calling thread and returns only when done.
		prefs(context).edit().putString(key, value).commit();
	}

	/** 1 org member, 2 NPC, 3 and 4 visitors. */
	public int getUserStatusCode(Context context, String userId) {
		// Defaults to 1, so a user with nothing stored is treated as an org member.
		return prefs(context).getInt(userId + "_statuscode", 1);
	}

	public void setUserStatusCode(Context context, String userId, int code) {
		prefs(context).edit().putInt(userId + "_statuscode", code).commit();
	}

	/** Whether users must be authenticated to publish notices (userAuth in assets/appId.xml). */
	public boolean isUserAuth(Context context) {
		// Only the exact lowercase text true turns it on; a missing value or any other text means
		// off. The context is not used.
		return "true".equals(AppSystem.getInstance().readXMLFromAssets("appId.xml", "userAuth"));
	}

	/** 0 exception, 1 not authenticated, 2 authenticating, 3 failed, 4 authenticated; -1 unknown. */
	public int getUserAuthCode(Context context, String userId) {
		// Returns -1 when no code has been stored for the user.
		return prefs(context).getInt(userId + "_authcode", -1);
	}

	public void setUserAuthCode(Context context, String userId, int code) {
		prefs(context).edit().putInt(userId + "_authcode", code).commit();
	}

	public String getLogoName(Context context, String userId) {
		// Both logo values are empty text until a logo has been stored.
		return prefs(context).getString(userId + "_logoname", "");
	}

	public void setLogoName(Context context, String userId, String name) {
		put(context, userId + "_logoname", name);
	}

	public String getLogoUrl(Context context, String userId) {
		return prefs(context).getString(userId + "_logourl", "");
	}

	public void setLogoUrl(Context context, String userId, String url) {
		put(context, userId + "_logourl", url);
	}

	public long getNoticeMessageShowTime(Context context, String userId) {
		// Both notice show times default to 0 when nothing is stored.
		return prefs(context).getLong(userId + "_noticetime", 0L);
	}

	public long getForeignNoticeMessageShowTime(Context context, String userId) {
		return prefs(context).getLong(userId + "_foreignnoticetime", 0L);
	}

	public String getDeviceLock(Context context, String userId) {
		// Empty text when nothing is stored.
		return prefs(context).getString(userId + "_devicelock", "");
	}

	public void setLockState(Context context, String userId, boolean locked) {
		// Stored as a boolean under its own key, separate from the device lock text.
		prefs(context).edit().putBoolean(userId + "_lockstate", locked).commit();
	}

	/** The scenes (public groups) as the server last answered them, a JSON list. */
	public String getSenceList(Context context, String userId) {
		// Defaults to an empty JSON list.
		return prefs(context).getString(userId + "_sences", "[]");
	}

	public void setSenceList(Context context, String userId, String json) {
		put(context, userId + "_sences", json);
	}
}
