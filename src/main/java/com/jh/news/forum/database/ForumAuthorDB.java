/*
 * SQLite cache that maps a news id to its author, stored as JSON. GetForumAuthorInfoTask writes
 * authors through insertAuthor, and getForum reads one back into a fresh ReturnNewsDTO. One helper
 * is kept per application context, and both methods are synchronized on it.
 */
package com.jh.news.forum.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.news.forum.bean.AuthorData;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.GsonUtil;

/**
 * The authors of forum posts kept on the device (table forum_author: a news id and its author as
 * JSON), for the posts whose news carries no author.
 */
public class ForumAuthorDB extends SQLiteOpenHelper {

	private static ForumAuthorDB instance;
	private final Context context;

	private ForumAuthorDB(Context context) {
		super(context, "forumauthor.db", null, 1);
		this.context = context;
	}

	public static synchronized ForumAuthorDB getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Storing the application context keeps the static instance from holding an Activity, and
		// the helper is rebuilt if that context ever changes.
		if (instance == null || instance.context != app) {
			instance = new ForumAuthorDB(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE forum_author (newsId TEXT PRIMARY KEY, author TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the author of a news item in place of the one stored before. */
	public synchronized void insertAuthor(String newsId, AuthorData author) {
		ContentValues values = new ContentValues();
		values.put("newsId", newsId);
		values.put("author", GsonUtil.format(author));
		// CONFLICT_REPLACE on the newsId key makes a second insert for the same id overwrite the
		// first one.
		getWritableDatabase().insertWithOnConflict("forum_author", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The news item with its stored author; the author is null when none is stored. */
	public synchronized ReturnNewsDTO getForum(ReturnNewsDTO news) {
		// Only the id and the author are copied, so every other field of the given item stays
		// unset in the result.
		ReturnNewsDTO forum = new ReturnNewsDTO();
		forum.setNewsId(news.getNewsId());
		Cursor cursor = getReadableDatabase().query("forum_author", new String[] { "author" }, "newsId=?",
				new String[] { news.getNewsId() }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				forum.setAuthor(GsonUtil.parseMessage(cursor.getString(0), AuthorData.class));
			}
		} finally {
			cursor.close();
		}
		return forum;
	}
}
