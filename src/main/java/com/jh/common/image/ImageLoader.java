/*
 * Loads pictures from urls on a two-thread pool owned by one lazily made instance, then posts each
 * picture to its view's UI thread. A view's tag holds the url it wants now, so a late picture for
 * a reused view is dropped. clearTmpImageView clears the tags of one screen's views, and clearLoad
 * replaces the pool. The waiting set and the pool are guarded by the instance lock.
 */
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread; clearLoad drops the loads still waiting.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final Context context;
	/**
	 * This is not final because clearLoad swaps in a new pool; load reads it under the same lock,
	 * so it never submits to a pool that has been shut down.
	 */
	private ExecutorService loads = Executors.newFixedThreadPool(2);
	/** The views that loads were started for (held weakly). */
	private final Set<ImageView> waiting = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

	public ImageLoader(Context context) {
		// Keeps the application context, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// Only the first caller's context is used; later ones are ignored.
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/** Shows defaultRes (none when -1), then the picture at url once it is loaded. */
	public void load1(ImageView view, String url, int defaultRes) {
		// -1 is passed on as resource id 0.
		load(context, view, url, defaultRes == -1 ? 0 : defaultRes);
	}

	public synchronized void clearLoad() {
		// shutdownNow interrupts running loads and drops queued ones; a pool that has been shut
		// down rejects new tasks, so a fresh one replaces it.
		loads.shutdownNow();
		loads = Executors.newFixedThreadPool(2);
	}

	/** That screen's views no longer get the pictures still loading for them. */
	public synchronized void clearTmpImageView(Context screen) {
		for (Iterator<ImageView> views = waiting.iterator(); views.hasNext();) {
			ImageView view = views.next();
			// Matched by identity, so only views made with exactly that context are cleared.
			if (view.getContext() == screen) {
				// With the tag cleared, the pending post finds no match and leaves the view alone.
				view.setTag(null);
				views.remove();
			}
		}
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Shows the default picture in the view, then the one at url once it is loaded. */
	public static void load(Context context, final ImageView view, final String url, int defaultImage) {
		view.setImageResource(defaultImage);
		// The tag is set even for an empty url, so an older load for this view no longer matches
		// and cannot overwrite the default.
		view.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader loader = getInstance(context);
		// Holding the loader's lock makes the add and the submit one step against clearLoad and
		// clearTmpImageView.
		synchronized (loader) {
			loader.waiting.add(view);
			loader.loads.execute(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(url).openStream();
						// decodeStream returns null for data it cannot decode, and the post then
						// leaves the default picture.
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						view.post(new Runnable() {
							@Override
							public void run() {
								// the view may show another item's picture by now
								if (bitmap != null && url.equals(view.getTag())) {
									view.setImageBitmap(bitmap);
								}
							}
						});
					} catch (java.io.IOException e) {
						// the default picture stays
					}
				}
			});
		}
	}
}
