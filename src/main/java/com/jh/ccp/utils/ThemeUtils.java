/*
 * Returns the resource id unchanged; the context is not used.
 */
package com.jh.ccp.utils;

import android.content.Context;

/**
 * The themed variant of a resource. One theme ships, so a resource is its own variant.
 */
public class ThemeUtils {

	public static int getThemeDrawable(int resId, Context context) {
		return resId;
	}
}
