/*
 * Formats dates with a new SimpleDateFormat on each call, so no formatter is shared between
 * threads. It uses the device's time zone and Locale.US, so digits stay ASCII.
 */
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

	/** The day of a time as MM-dd, with HH:mm after it when withTime is set. */
	public static String getStringTime_NoYear(long time, boolean withTime) {
		// 3 March at 14:05 gives 03-03 14:05 with time and 03-03 without.
		return new SimpleDateFormat(withTime ? "MM-dd HH:mm" : "MM-dd", Locale.US).format(new Date(time));
	}

	/** The day of a comment's or post's time as MM-dd, with HH:mm after it when withTime is set. */
	public static String setCommentReplyTime_NoYear(Date date, boolean withTime) {
		// date must not be null here, unlike in GetCreenDate.
		return getStringTime_NoYear(date.getTime(), withTime);
	}
}
