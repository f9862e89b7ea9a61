/*
 * Stores one summary row per owner and chat in SQLite and reads them back newest first. Each write
 * replaces the whole row and stamps the current time, so the chat just written moves to the top of
 * findMessageSummarys. The count lives in its own column and also inside the JSON. Reads take it
 * from the column, which lets updateMessageCount change it without rewriting the JSON. All lookups
 * go through find.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.ccp.bean.MessageSummary;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The message page's chats per user (table summary): the unread count in its own column, the
 * rest of the summary as JSON.
 */
public class SummaryDao extends SQLiteOpenHelper {

	private static SummaryDao instance;
	private final Context context;

	private SummaryDao(Context context) {
		super(context.getApplicationContext(), "ccp_summary.db", null, 1);
		this.context = context.getApplicationContext();
	}

	public static synchronized SummaryDao getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SummaryDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key (ownerid, chatid) is what CONFLICT_REPLACE in updateMessageSummary
		// matches on.
		db.execSQL("CREATE TABLE summary (ownerid TEXT, chatid TEXT, count INTEGER, summary TEXT, "
				+ "time INTEGER, PRIMARY KEY (ownerid, chatid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the summary in place of the chat's old one. */
	public void updateMessageSummary(MessageSummary summary) {
		ContentValues values = new ContentValues();
		values.put("ownerid", summary.getOwnerid());
		values.put("chatid", summary.getChatid());
		values.put("count", summary.getCount());
		values.put("summary", GsonUtil.format(summary));
		// The write time, not the summary's message date, decides the order in find.
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insertWithOnConflict("summary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateMessageCount(String ownerId, String chatId, int count) {
		ContentValues values = new ContentValues();
		values.put("count", count);
		// Leaves the time and the JSON untouched, so the chat keeps its place in the list. If no
		// row matches, nothing is written.
		getWritableDatabase().update("summary", values, "ownerid = ? AND chatid = ?", new String[] { ownerId, chatId });
	}

	public int findSummaryCount(String ownerId, String chatId) {
		MessageSummary summary = findMessageSummary(ownerId, chatId);
		// A chat with no stored summary counts as 0.
		return summary == null ? 0 : summary.getCount();
	}

	public MessageSummary findMessageSummary(String ownerId, String chatId) {
		List<MessageSummary> found = find("ownerid = ? AND chatid = ?", ownerId, chatId);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The user's chats, the latest first. */
	public List<MessageSummary> findMessageSummarys(String ownerId) {
		return find("ownerid = ?", ownerId);
	}

	private List<MessageSummary> find(String where, String... args) {
		List<MessageSummary> summaries = new ArrayList<MessageSummary>();
		// Column 0 is count and column 1 is the JSON; the loop below reads them by these indexes.
		Cursor cursor = getReadableDatabase().query("summary", new String[] { "count", "summary" }, where, args, null,
				null, "time DESC");
		while (cursor.moveToNext()) {
			MessageSummary summary = GsonUtil.parseMessage(cursor.getString(1), MessageSummary.class);
			// The column value overrides the count parsed from the JSON, which may be stale after
			// updateMessageCount.
			summary.setCount(cursor.getInt(0));
			summaries.add(summary);
		}
		cursor.close();
		return summaries;
	}
}
