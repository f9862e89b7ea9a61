/*
 * Process-wide singleton over the private "homeshared" preferences; every call fetches them from
 * the app context, and every write commits synchronously.
 */
package com.jh.news.v4;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Small state of the home pages: the last modify time of the parts under each parent id and the
 * turn-ads flag of each part.
 */
public class HomeSharedPrefreshUtil {

	private static final HomeSharedPrefreshUtil instance = new HomeSharedPrefreshUtil();

	public static HomeSharedPrefreshUtil getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return AppSystem.getInstance().getContext().getSharedPreferences("homeshared", Context.MODE_PRIVATE);
	}

	public long getLastModifyTime(String parentId) {
		// Keys are the prefix joined to the id, e.g. parent "A" reads "modifytimeA"; 0 means no
		// time was ever stored for that parent.
		return preferences().getLong("modifytime" + parentId, 0);
	}

	public void setLastModifyTime(String parentId, long time) {
		preferences().edit().putLong("modifytime" + parentId, time).commit();
	}

	public void setPartHasTurnADs(String partId, boolean hasTurnADs) {
		preferences().edit().putBoolean("turnads" + partId, hasTurnADs).commit();
	}
}
