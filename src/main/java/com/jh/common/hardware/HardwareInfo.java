/*
 * Reads device facts from the held Context on every call, caching nothing: the screen size from
 * the display metrics, ANDROID_ID, the Wi-Fi MAC and the active network's type.
 */
package com.jh.common.hardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device's screen, ids and network, as the behaviour uploads report them.
 */
public class HardwareInfo {

	private final Context context;

	public HardwareInfo(Context context) {
		this.context = context;
	}

	public String getScreenResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width comes first, so a 1080 by 1920 portrait screen gives 1080*1920.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Either service lookup may return null; any null on the way, or a SecurityException,
			// gives an empty string instead of throwing.
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? "" : info.getMacAddress();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** "wifi", "mobile" or "none". */
	public String getNetType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
