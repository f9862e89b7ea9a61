/*
 * Counts stored notices in a single-table SQLite database through one shared helper per
 * application context. getInstance builds the helper, onCreate makes table notice, and
 * getNoticeMessageCount filters by owner, a strict lower time bound and the foreign flag.
 */
package com.jh.ccp.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notices a user received (table notice: internal or foreign, with their time).
 */
public class NoticeMainDao extends SQLiteOpenHelper {

	private static NoticeMainDao instance;
	private final Context context;

	private NoticeMainDao(Context context) {
		super(context.getApplicationContext(), "ccp_notice.db", null, 1);
		this.context = context.getApplicationContext();
	}

	public static synchronized NoticeMainDao getInstance(Context context) {
		// A new helper is built only when none exists or the caller's application context differs
		// from the one held.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NoticeMainDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notice (id INTEGER PRIMARY KEY AUTOINCREMENT, ownerid TEXT, time INTEGER, isforeign INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's notices of the kind received after the time. */
	public int getNoticeMessageCount(String userId, long time, boolean foreign) {
		// The time must be strictly greater, so with time 1000 a notice stamped 1000 is not
		// counted. The flag is bound as "1" or "0" to match the INTEGER column, and
		// queryNumEntries returns a long that is cut to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "notice",
				"ownerid = ? AND time > ? AND isforeign = ?", new String[] { userId, String.valueOf(time), foreign ? "1" : "0" });
	}
}
