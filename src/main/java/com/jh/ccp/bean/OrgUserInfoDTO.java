/*
 * getInstance reads the user stored as JSON in the ccp_orguser preferences and returns it only
 * when its id matches the session's user. Otherwise it builds a fresh user with the id and name
 * from ContextDTO and every other field unset. setInstance replaces or drops that stored JSON,
 * which CCPAppinit.logOut does on sign-out.
 */
package com.jh.ccp.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.util.GsonUtil;

/**
 * A user of the organisation. getInstance is the signed-in one, as the chat server last answered
 * for them, else as the session knows them.
 */
public class OrgUserInfoDTO {

	private String UserId;
	private String Name;
	private String Dept;
	private String HeaderIcon;
	private boolean HasAddEmployee;
	private boolean Forbidden;

	private static SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences("ccp_orguser", Context.MODE_PRIVATE);
	}

	public static OrgUserInfoDTO getInstance() {
		String stored = prefs().getString("user", null);
		OrgUserInfoDTO user = stored == null ? null : GsonUtil.parseMessage(stored, OrgUserInfoDTO.class);
		// getUserId turns a missing id into an empty string, so equals is never called on null.
		if (user != null && user.getUserId().equals(ContextDTO.getUserId())) {
			return user;
		}
		user = new OrgUserInfoDTO();
		user.UserId = ContextDTO.getUserId();
		user.Name = ContextDTO.getUserName();
		return user;
	}

	/** Keeps the signed-in user's info (JSON), or forgets it (null). */
	public static void setInstance(String json) {
		// Writes synchronously with commit. A null value removes the key, so the next getInstance
		// falls back to ContextDTO.
		prefs().edit().putString("user", json).commit();
	}

	public String getUserId() {
		// A parsed or fresh user without an id reports an empty string instead of null.
		return UserId == null ? "" : UserId;
	}

	public String getName() {
		return Name;
	}

	public String getDept() {
		return Dept;
	}

	public String getHeaderIcon() {
		return HeaderIcon;
	}

	public boolean isHasAddEmployee() {
		return HasAddEmployee;
	}

	public boolean isForbidden() {
		return Forbidden;
	}
}
