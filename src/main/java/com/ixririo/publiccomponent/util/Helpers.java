/*
 * Measures free storage for the record module.
 */
package com.ixririo.publiccomponent.util;

import android.os.StatFs;

import java.io.File;

/**
 * Small helpers of the record module.
 */
public class Helpers {

	/** The bytes free for the app on the file system that holds the file. */
	@SuppressWarnings("deprecation")
	public static long getAvailableBytes(File root) {
		StatFs stat = new StatFs(root.getPath());
		// The first factor is cast to long before multiplying. For example, 600,000 blocks of 4096
		// bytes give 2,457,600,000, which would overflow an int product.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
