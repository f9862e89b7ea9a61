/*
 * SQLite store of the user's disclosures, one row per id holding the content and a state flag.
 * getInstance keeps one helper per application context, and stopAndUpdate marks every row still in
 * the SENDING state as FAILED.
 */
package com.jh.news.disclose.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;

/**
 * The user's disclosures (news sent in) and their sending state.
 */
public class RevelationDBHelper extends SQLiteOpenHelper {

	public static final int SENDING = 1;
	public static final int FAILED = 2;
	private static RevelationDBHelper instance;
	private final Context context;

	private RevelationDBHelper(Context context) {
		super(context, "revelation.db", null, 1);
		this.context = context;
	}

	public static synchronized RevelationDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext().getApplicationContext();
		// A new helper is built when the current application context differs from the one the
		// stored helper was made with.
		if (instance == null || instance.context != context) {
			instance = new RevelationDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE revelation (id TEXT PRIMARY KEY, content TEXT, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Sendings that an earlier run left unfinished are stopped: they count as failed. */
	public synchronized void stopAndUpdate() {
		ContentValues values = new ContentValues();
		values.put("state", FAILED);
		// Only rows in state 1 change; for example, rows in states 1, 2, 1 end up as 2, 2, 2.
		getWritableDatabase().update("revelation", values, "state=?", new String[] { String.valueOf(SENDING) });
	}
}
