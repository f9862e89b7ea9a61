/*
 * Thin alias that answers network availability by delegating to NetStatus.hasNet.
 */
package com.jh.net;

import android.content.Context;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}
}
