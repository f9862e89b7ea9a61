/*
 * Keeps the app's location state in statics: a listener whose only work is storing each fix in
 * lastLocation, and mDistance, which is read when updates are registered.
 */
package com.jh.common.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The app's location: the least distance in metres between two fixes, and the last fix.
 */
public class JHLocationService {

	/**
	 * Read only when updates are registered, so a change applies only to registrations made after
	 * it.
	 */
	public static int mDistance = 100;
	/**
	 * Null until the first fix arrives, so callers of getLastLocation must handle null.
	 */
	private static Location lastLocation;

	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static LocationListener getListener() {
		return listener;
	}

	public static Location getLastLocation() {
		return lastLocation;
	}
}
