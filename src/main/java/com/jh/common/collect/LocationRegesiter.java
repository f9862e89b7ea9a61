/*
 * Starts network-provider location updates on the main looper and feeds them to
 * JHLocationService's shared listener, which keeps the last fix current.
 */
package com.jh.common.collect;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.jh.common.location.JHLocationService;

/**
 * Registers the location listener that collects where the app is used.
 */
public class LocationRegesiter {

	public static void regesiterListener(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// CollectConfig gives the interval in seconds, and the call takes milliseconds, so 60
			// becomes 60000; a missing permission or provider only prints a trace, and no updates
			// come.
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					CollectConfig.getLocationFrequency() * 1000L, JHLocationService.mDistance,
					JHLocationService.getListener(), Looper.getMainLooper());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
