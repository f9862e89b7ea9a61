/*
 * Delegates to NetStatus.hasNet and returns its answer unchanged.
 */
package com.jh.utils;

import android.content.Context;

import com.jh.net.NetStatus;

/**
 * Whether the device has a connected network.
 */
public class NetUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetStatus.hasNet(context);
	}
}
