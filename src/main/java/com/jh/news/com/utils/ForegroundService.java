/*
 * An empty service that allows no binding and only asks to be kept alive.
 */
package com.jh.news.com.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process running while the news screens are in use (started by the start screen).
 */
public class ForegroundService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system recreates the service after killing its process.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
