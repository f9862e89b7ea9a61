/*
 * Keeps one helper per application context over collect.db, whose errorlog table holds rows of
 * content and time. checkUploadForError reads every row in id order and sends them as one JSON
 * list of "time content" strings. It then deletes everything up to the last id it read.
 */
package com.jh.common.collect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The error log kept on the device (table errorlog) and its upload to the behaviour server.
 */
public class DBCollectOperation extends SQLiteOpenHelper {

	private static DBCollectOperation instance;
	private final Context context;

	private DBCollectOperation(Context context) {
		super(context.getApplicationContext(), "collect.db", null, 1);
		this.context = context.getApplicationContext();
	}

	public static synchronized DBCollectOperation getInstance(Context context) {
		// A different application context replaces the cached helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBCollectOperation(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE errorlog (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Uploads the logged errors, if any, and deletes the rows the server took. */
	public synchronized void checkUploadForError() throws JHException {
		SQLiteDatabase db = getWritableDatabase();
		List<String> errors = new ArrayList<String>();
		// Tracks the highest id read, which later bounds the delete.
		long lastId = 0;
		Cursor cursor = db.rawQuery("SELECT id, content, time FROM errorlog ORDER BY id", null);
		try {
			while (cursor.moveToNext()) {
				lastId = cursor.getLong(0);
				// Time comes first, so a row with time T and content C becomes "T C".
				errors.add(cursor.getString(2) + " " + cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		// When there is nothing to send, no request is made.
		if (errors.isEmpty()) {
			return;
		}
		try {
			ContextDTO.getWebClient().request(PublicUrls.UploadErrorLog(), GsonUtil.format(errors));
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
		// Deleting by id <= lastId spares rows added after the read; it runs only when the request
		// returned without throwing.
		db.delete("errorlog", "id <= ?", new String[] { String.valueOf(lastId) });
	}
}
