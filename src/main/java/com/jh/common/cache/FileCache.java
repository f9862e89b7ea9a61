/*
 * Maps an address to a file path under the app's cache folder, with one subfolder per FileEnum
 * kind named in lower case.
 */
package com.jh.common.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps fetched files: one folder per kind under the app's cache folder, one file per
 * address.
 */
public class FileCache {

	public enum FileEnum {
		IMAGE
	}

	private final File root;

	private FileCache(Context context) {
		root = context.getApplicationContext().getCacheDir();
	}

	public static FileCache getInstance(Context context) {
		// Makes a new instance on every call; instances share only the cache folder they point at.
		return new FileCache(context);
	}

	/** The file of the address, its folder made when missing. */
	public String getLocalFileAbsoluteName(String url, FileEnum kind) {
		File folder = new File(root, kind.name().toLowerCase());
		folder.mkdirs();
		// Every character other than letters, digits, dot, underscore and dash becomes _, so an
		// address turns into one flat file name.
		return new File(folder, url.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
	}
}
