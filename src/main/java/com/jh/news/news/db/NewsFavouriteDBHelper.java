/*
 * Keeps one SQLiteOpenHelper over newsfavourite.db and rebuilds it when the application context
 * changes. Its single table stores a copy of each favourite news item together with its user id
 * and the time it was added. Reads rebuild ReturnNewsDTO objects from the rows, ordered by that
 * time. Every method runs under the helper's lock. delete and the membership check report through
 * a FinishDBTask instead of returning a value.
 */
package com.jh.news.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.persistence.db.DBExecutorHelper.FinishDBTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The users' favourite news kept on the device (table favourite).
 */
public class NewsFavouriteDBHelper extends SQLiteOpenHelper {

	public static final String TABLE = "favourite";
	/**
	 * Shared instance. getInstance replaces it whenever AppSystem's application context is a
	 * different object.
	 */
	private static NewsFavouriteDBHelper instance;
	private final Context context;

	private NewsFavouriteDBHelper(Context context) {
		super(context, "newsfavourite.db", null, 1);
		this.context = context;
	}

	public static synchronized NewsFavouriteDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext().getApplicationContext();
		// Compares the context by identity, so a new application context gets a new helper bound
		// to it.
		if (instance == null || instance.context != context) {
			instance = new NewsFavouriteDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so saving the same news twice for a user
		// stores two rows. Both rows then appear in getFavourites, and delete removes both.
		db.execSQL("CREATE TABLE " + TABLE + " (newsId TEXT, userId TEXT, title TEXT, content TEXT,"
				+ " detailUrl TEXT, shareUrl TEXT, newsState INTEGER, publishMethod INTEGER, favoriteDate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's favourites, newest first. */
	public synchronized List<ReturnNewsDTO> getFavourites(String userId) {
		List<ReturnNewsDTO> news = new ArrayList<ReturnNewsDTO>();
		// Passing null for the columns selects every column. The user id is bound as a selection
		// argument, not concatenated into the SQL.
		Cursor cursor = getReadableDatabase().query(TABLE, null, "userId=?", new String[] { userId }, null, null,
				"favoriteDate DESC");
		try {
			while (cursor.moveToNext()) {
				ReturnNewsDTO item = new ReturnNewsDTO();
				item.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setContent(cursor.getString(cursor.getColumnIndex("content")));
				item.setDetailUrl(cursor.getString(cursor.getColumnIndex("detailUrl")));
				item.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				item.setNewsState(cursor.getInt(cursor.getColumnIndex("newsState")));
				item.setPublishMethod(cursor.getInt(cursor.getColumnIndex("publishMethod")));
				// favoriteDate holds the milliseconds recorded at insert, turned back into a Date
				// here.
				item.setFavoriteDate(new Date(cursor.getLong(cursor.getColumnIndex("favoriteDate"))));
				news.add(item);
			}
		} finally {
			// Closed in finally so that a failing row read does not leave the cursor open.
			cursor.close();
		}
		return news;
	}

	/** Stores a news item among the user's favourites, added now. */
	public synchronized void insert(ReturnNewsDTO news, String userId) {
		ContentValues values = new ContentValues();
		values.put("newsId", news.getNewsId());
		values.put("userId", userId);
		values.put("title", news.getTitle());
		values.put("content", news.getContent());
		values.put("detailUrl", news.getDetailUrl());
		values.put("shareUrl", news.getShareUrl());
		values.put("newsState", news.getNewsState());
		values.put("publishMethod", news.getPublishMethod());
		// Stamped at insert time, and getFavourites sorts on this value; the item's own
		// FavoriteDate is not stored.
		values.put("favoriteDate", System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** Deletes the user's favourite; the task, when given, gets the number of rows deleted. */
	public synchronized void delete(String newsId, String userId, FinishDBTask task) {
		// Gives zero when the item was not a favourite, and more than one when duplicate rows had
		// been stored.
		int rows = getWritableDatabase().delete(TABLE, "newsId=? AND userId=?", new String[] { newsId, userId });
		if (task != null) {
			task.finish(rows);
		}
	}

	/** The task gets whether the news item is among the user's favourites. */
	public synchronized void getAlreadyGood(String newsId, String userId, FinishDBTask task) {
		// queryNumEntries counts the matching rows, and any count above zero gives true, so
		// duplicate rows still answer true.
		task.finish(DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "newsId=? AND userId=?",
				new String[] { newsId, userId }) > 0);
	}
}
