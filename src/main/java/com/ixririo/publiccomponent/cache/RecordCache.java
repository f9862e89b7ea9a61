/*
 * Keeps the record pages' column data in a private SharedPreferences file named recordcache,
 * reached through the application context that AppSystem holds, so the values outlive the process
 * and every page sees them. Each save writes one key with a synchronous commit. Of all the keys,
 * only the part name is read back here; it is null when it was never saved or after clear.
 */
package com.ixririo.publiccomponent.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * What the record pages are opened for: the column data (parent and current part, its name,
 * order status, identity and upload address) and whether the plain MVP form opened them.
 */
public class RecordCache {

	private static final RecordCache instance = new RecordCache();

	public static RecordCache getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences("recordcache", Context.MODE_PRIVATE);
	}

	public void saveFromMVP(boolean fromMVP) {
		prefs().edit().putBoolean("fromMVP", fromMVP).commit();
	}

	public void saveFirstPartId(String firstPartId) {
		prefs().edit().putString("firstPartId", firstPartId).commit();
	}

	public void savePartId(String partId) {
		prefs().edit().putString("partId", partId).commit();
	}

	public void savePartName(String name) {
		prefs().edit().putString("partName", name).commit();
	}

	public void saveOrderstatus(int orderstatus) {
		prefs().edit().putInt("orderstatus", orderstatus).commit();
	}

	public void saveIdentity(int identity) {
		prefs().edit().putInt("identity", identity).commit();
	}

	public void saveParamUrl(String paramUrl) {
		prefs().edit().putString("paramUrl", paramUrl).commit();
	}

	public String getPartName() {
		return prefs().getString("partName", null);
	}

	/** Forgets the column data and the flag. */
	public void clear() {
		// Wipes every key of the file at once, including any key added later. MVPAPPInit calls
		// this on sign-out and on a forced off-line.
		prefs().edit().clear().commit();
	}
}
