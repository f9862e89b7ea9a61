/*
 * SQLite cache of the first-level parts, kept in order. inserts swaps in the whole set in one
 * transaction, storing each part's position, id and JSON, and getParts reads them back sorted by
 * position. One helper is kept for the application context, and both methods lock it.
 */
package com.jh.news.imageandtest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's first-level parts as last fetched, in their order (each kept as its JSON).
 */
public class OneLevelColumnHelper extends SQLiteOpenHelper {

	private static final String TABLE = "one_level_part";
	private static OneLevelColumnHelper instance;
	private final Context context;

	private OneLevelColumnHelper(Context context) {
		super(context, "onelevel.db", null, 1);
		this.context = context;
	}

	public static synchronized OneLevelColumnHelper getInstance() {
		Context context = AppSystem.getInstance().getContext().getApplicationContext();
		if (instance == null || instance.context != context) {
			instance = new OneLevelColumnHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key: order comes only from sort, and duplicate part ids are kept as
		// given.
		db.execSQL("CREATE TABLE " + TABLE + " (sort INTEGER, partId TEXT, part TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored parts with these. */
	public synchronized void inserts(List<SideiItemDto> parts) {
		SQLiteDatabase db = getWritableDatabase();
		// The transaction makes the delete and the inserts take effect together. If an insert
		// throws, endTransaction runs without success and rolls back the delete, so readers never
		// see a half-written list.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (int i = 0; i < parts.size(); i++) {
				ContentValues values = new ContentValues();
				// The list index becomes the sort value; for example, parts A, B and C get 0, 1
				// and 2.
				values.put("sort", i);
				values.put("partId", parts.get(i).getPartId());
				values.put("part", GsonUtil.format(parts.get(i)));
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<SideiItemDto> getParts() {
		List<SideiItemDto> parts = new ArrayList<SideiItemDto>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "part" }, null, null, null, null, "sort");
		try {
			while (cursor.moveToNext()) {
				parts.add(GsonUtil.parseMessage(cursor.getString(0), SideiItemDto.class));
			}
		} finally {
			cursor.close();
		}
		return parts;
	}
}
