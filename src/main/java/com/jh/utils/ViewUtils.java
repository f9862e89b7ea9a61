/*
 * Returns the width in pixels from the current display metrics, which follows the present
 * orientation.
 */
package com.jh.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ViewUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
