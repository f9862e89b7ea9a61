package com.jh.common.image;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread; clearLoad drops the loads still waiting.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final Context context;
	private ExecutorService loads = Executors.newFixedThreadPool(2);

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public synchronized void clearLoad() {
		loads.shutdownNow();
		loads = Executors.newFixedThreadPool(2);
	}
}
