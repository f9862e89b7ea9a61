/*
 * Keeps one helper over newspraisestep.db and rebuilds it when the application context changes.
 * The table holds at most one row per news item and user, carrying the latest type. A write
 * replaces the earlier row, and a read hands the type, or null, to a FinishDBTask.
 */
package com.jh.news.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.persistence.db.DBExecutorHelper.FinishDBTask;

/**
 * What each user did to a news item, kept on the device (table praise_step): 1 praised, 2 stepped
 * on.
 */
public class NewsPraiseStepDBHelper extends SQLiteOpenHelper {

	private static NewsPraiseStepDBHelper instance;
	private final Context context;

	private NewsPraiseStepDBHelper(Context context) {
		super(context, "newspraisestep.db", null, 1);
		this.context = context;
	}

	public static synchronized NewsPraiseStepDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext().getApplicationContext();
		if (instance == null || instance.context != context) {
			instance = new NewsPraiseStepDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key lets CONFLICT_REPLACE overwrite a user's earlier type on the
		// same item instead of adding a second row.
		db.execSQL("CREATE TABLE praise_step (newsId TEXT, userId TEXT, type INTEGER, PRIMARY KEY (newsId, userId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * For example, writing type 1 for an item stored as 2 leaves a single row with 1.
	 */
	public synchronized void setPraiseAndStep(int type, String newsId, String userId) {
		ContentValues values = new ContentValues();
		values.put("newsId", newsId);
		values.put("userId", userId);
		values.put("type", type);
		getWritableDatabase().insertWithOnConflict("praise_step", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The task gets the user's type for the news item, or null when there is none. */
	public synchronized void getPraiseStepState(String newsId, String userId, FinishDBTask task) {
		Integer type = null;
		Cursor cursor = getReadableDatabase().query("praise_step", new String[] { "type" }, "newsId=? AND userId=?",
				new String[] { newsId, userId }, null, null, null);
		if (cursor.moveToFirst()) {
			// Only the first row is read, since the primary key allows at most one.
			type = cursor.getInt(0);
		}
		cursor.close();
		task.finish(type);
	}
}
