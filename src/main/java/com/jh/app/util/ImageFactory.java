/*
 * Decodes an image file in two passes, with any failure returning null: first only the bounds are
 * read, then the pixels are decoded at a power-of-two sample size.
 */
package com.jh.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures from files, scaled down to about the size they are shown at.
 */
public class ImageFactory {

	/** The picture of the file, sampled down to about width x height; null when it can't be read. */
	public static Bitmap getFileBitmapNoException(String path, int width, int height, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Doubles the sample while one more halving still meets both targets. For example, a
			// 4000x3000 file asked for at 1000x700 goes to 2, then to 4 (1000x750), and stops
			// before 8 (500x375).
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Throwable e) {
			return null;
		}
	}
}
