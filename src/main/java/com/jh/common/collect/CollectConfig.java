/*
 * Keeps the behaviour collection's persistent values in one preferences file, which each method
 * opens through AppSystem's context, so that context must be set first. The instance id is created
 * once and then reused. Device info saved after a failed upload stays as JSON until setDeviceFlag
 * marks success and removes it. Frequencies are always written together, by one of two setters.
 */
package com.jh.common.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.common.location.JHLocationService;
import com.jh.util.GsonUtil;

import java.util.List;
import java.util.UUID;

/**
 * The behaviour collection's state, kept in the "collectconfig" preferences: this install's id,
 * whether its device info reached the server, device info kept from a failed upload, and the
 * collect frequencies the server set.
 */
public class CollectConfig {

	private static final String NAME = "collectconfig";

	private static SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two first calls cannot each create and store a different id.
	 */
	public static synchronized String getInstanceId() {
		String id = prefs().getString("instanceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs().edit().putString("instanceId", id).commit();
		}
		return id;
	}

	public static boolean hasUploadDevice() {
		return prefs().getBoolean("deviceFlag", false);
	}

	/** Sets the device flag; device info kept from a failed upload is no longer needed. */
	public static void setDeviceFlag() {
		// One commit both sets the flag and drops the saved list.
		prefs().edit().putBoolean("deviceFlag", true).remove("deviceInfo").commit();
	}

	public static List<BehaviourSessionDTO> getDeviceInfo() {
		String json = prefs().getString("deviceInfo", null);
		// Null when nothing has been saved.
		return json == null ? null : GsonUtil.parseList(json, BehaviourSessionDTO.class);
	}

	public static void saveDeviceInfo(List<BehaviourSessionDTO> sessions) {
		prefs().edit().putString("deviceInfo", GsonUtil.format(sessions)).commit();
	}

	public static void savePreviousVersion(int versionCode) {
		prefs().edit().putInt("previousVersion", versionCode).commit();
	}

	public static void setCollectFrequnce(int location, int login, int interfaceFrequency, int locationHour) {
		prefs().edit().putInt("locationFrequency", location).putInt("loginFrequency", login)
				.putInt("interfaceFrequency", interfaceFrequency).putInt("locationHour", locationHour).commit();
	}

	public static void setCollectFrequnceNew(int location, int login, int interfaceFrequency, int distance) {
		prefs().edit().putInt("locationFrequency", location).putInt("loginFrequency", login)
				.putInt("interfaceFrequency", interfaceFrequency).putInt("updateDistance", distance).commit();
		// Also hands the distance to JHLocationService at once, besides storing it for
		// getUpdateDistance.
		JHLocationService.mDistance = distance;
	}

	/** Seconds between location fixes; 0 while the server has set none. */
	public static int getLocationFrequency() {
		return prefs().getInt("locationFrequency", 0);
	}

	/**
	 * Returns defaultDistance until setCollectFrequnceNew has stored a distance.
	 */
	public static int getUpdateDistance(int defaultDistance) {
		return prefs().getInt("updateDistance", defaultDistance);
	}
}
