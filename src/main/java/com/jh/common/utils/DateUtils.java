package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the app shows and sends them.
 */
public class DateUtils {

	/** The date, or now when it is null, as yyyy-MM-dd HH:mm:ss. */
	public static String GetCreenDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date == null ? new Date() : date);
	}
}
