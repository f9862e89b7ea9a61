/*
 * SQLite store for the paper's parts, their news rows and their hot spots, through one
 * process-wide helper tied to the application context. Parts are grouped by paperId, which
 * PartPages fills with the first-level part id. News and hot spot rows carry the partId they were
 * stored under, so one news id can have a row in several parts. Writers replace rows by
 * delete-then-insert, and readers rebuild ReturnNewsDTO, HotSpotNewsDTO and PartDTO objects from
 * the cursors. All instance methods are synchronized on the helper.
 */
package com.jh.news.v4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.start.activity.InitAcitivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The parts of the paper, their news (table_news, columns in TableNews) and their hot spots, kept
 * on the device.
 */
public class PartListDBHelper extends SQLiteOpenHelper {

	public static final String TABLE_PART = "table_part";
	public static final String TABLE_HOT = "table_hot";
	/**
	 * Replaced whenever the application context differs from the one it was built with.
	 */
	private static PartListDBHelper instance;
	private final Context context;

	private PartListDBHelper(Context context) {
		super(context, "partlist.db", null, 1);
		this.context = context;
	}

	public static synchronized PartListDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext().getApplicationContext();
		// Contexts are compared by identity, so a different application context gets a fresh
		// helper over the same "partlist.db" file.
		if (instance == null || instance.context != context) {
			instance = new PartListDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, at version 1. Columns that
		// insertNewsIntoPart never writes, such as viewCount, stay null.
		db.execSQL("CREATE TABLE " + TableNews.tableName + " (" + TableNews.newsId + " TEXT, " + TableNews.partId
				+ " TEXT, " + TableNews.commentCount + " INTEGER, " + TableNews.viewCount + " INTEGER, "
				+ TableNews.favoriteCount + " INTEGER, " + TableNews.status + " INTEGER, " + TableNews.onTop
				+ " INTEGER, " + TableNews.title + " TEXT, " + TableNews.content + " TEXT, " + TableNews.newsPhoto
				+ " TEXT, " + TableNews.newsUrl + " TEXT, " + TableNews.THREEIMG + " TEXT, "
				+ TableNews.publishmethod + " INTEGER, " + TableNews.PraisesCount + " INTEGER, "
				+ TableNews.GoldGroup + " TEXT, " + TableNews.JurisdictionGroup + " TEXT, " + TableNews.PicCount
				+ " INTEGER, " + TableNews.time + " INTEGER, " + TableNews.DetailUrl + " TEXT, "
				+ TableNews.Shareurl + " TEXT, " + TableNews.PhotoCount + " INTEGER, " + TableNews.PhotoName
				+ " TEXT, " + TableNews.PhotoAdress + " TEXT, " + TableNews.Desc + " TEXT, "
				+ TableNews.praisesCount + " INTEGER, " + TableNews.ContributorId + " TEXT, "
				+ TableNews.createDate + " TEXT, " + TableNews.modifyDate + " TEXT)");
		// partId is the primary key, so a part lives under one paper at a time; TABLE_HOT has no
		// key and relies on rowid for its order.
		db.execSQL("CREATE TABLE " + TABLE_PART + " (partId TEXT PRIMARY KEY, partName TEXT, paperId TEXT,"
				+ " paperName TEXT, orderStatus INTEGER, orderType INTEGER, partOrder INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_HOT + " (newsId TEXT, partId TEXT, newsTitle TEXT, newsPhoto TEXT,"
				+ " detailUrl TEXT, shareUrl TEXT, publishMethod INTEGER, authorityGroup TEXT, gold TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The "partinit" flag of a part, as InitAcitivity keeps it. */
	public static boolean getPartHasInit(String partId) {
		// Part init flags are not kept in this database; both calls pass straight through to
		// InitAcitivity.
		return InitAcitivity.getPartHasInit(partId);
	}

	public static void clearPartInit() {
		InitAcitivity.clearPartInit();
	}

	/** Stores the news of a part, replacing the stored copies of the same items. */
	public synchronized void insertNewsIntoPart(List<ReturnNewsDTO> news, String partId) {
		// A null list changes nothing; an empty list commits an empty transaction.
		if (news == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// The transaction makes the whole list land together or, on an exception, not at all.
		db.beginTransaction();
		try {
			for (ReturnNewsDTO item : news) {
				// Deleting the same id and part before inserting keeps one row per news item per
				// part; a duplicate id in the list ends with its last copy.
				db.delete(TableNews.tableName, TableNews.newsId + "=? AND " + TableNews.partId + "=?",
						new String[] { item.getNewsId(), partId });
				ContentValues values = new ContentValues();
				values.put(TableNews.newsId, item.getNewsId());
				values.put(TableNews.partId, partId);
				values.put(TableNews.title, item.getTitle());
				values.put(TableNews.content, item.getContent());
				// Milliseconds since the epoch, or SQL NULL when the item has no created date;
				// such rows never satisfy time<? and so are not listed by getPartReturnNewsDTO.
				values.put(TableNews.time, item.getCreatedDate() == null ? null : item.getCreatedDate().getTime());
				values.put(TableNews.onTop, item.getOnTop());
				values.put(TableNews.status, item.getStatus());
				values.put(TableNews.publishmethod, item.getPublishMethod());
				values.put(TableNews.commentCount, item.getCommentCount());
				values.put(TableNews.praisesCount, item.getPraisesCount());
				// getPicMinMore's value is kept in newsPhoto and read back into the same field.
				values.put(TableNews.newsPhoto, item.getPicMinMore());
				values.put(TableNews.DetailUrl, item.getDetailUrl());
				values.put(TableNews.Shareurl, item.getShareUrl());
				values.put(TableNews.GoldGroup, item.getGold());
				values.put(TableNews.JurisdictionGroup, item.getAuthorityGroup());
				db.insert(TableNews.tableName, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateNews(List<ReturnNewsDTO> news, String partId) {
		// Same as insertNewsIntoPart: existing rows for these ids in partId are replaced, and the
		// others are added.
		insertNewsIntoPart(news, partId);
	}

	/** Stores the praise and comment counts of a news item in its stored copies. */
	public synchronized void updateNews(ReturnNewsDTO news) {
		ContentValues values = new ContentValues();
		values.put(TableNews.praisesCount, news.getPraisesCount());
		values.put(TableNews.commentCount, news.getCommentCount());
		// Matches on newsId alone, so the counts change in every part that stores the item.
		getWritableDatabase().update(TableNews.tableName, values, TableNews.newsId + "=?",
				new String[] { news.getNewsId() });
	}

	public synchronized void updateNewsOnTopStatus(List<ReturnNewsDTO> news, int onTop) {
		ContentValues values = new ContentValues();
		values.put(TableNews.onTop, onTop);
		// Each item is a separate update without a transaction, matched on newsId in every part.
		for (ReturnNewsDTO item : news) {
			getWritableDatabase().update(TableNews.tableName, values, TableNews.newsId + "=?",
					new String[] { item.getNewsId() });
		}
	}

	/** Marks the stored copies of a news item read (status 4). */
	public synchronized void updateNewsStatusType(String newsId) {
		ContentValues values = new ContentValues();
		values.put(TableNews.status, 4);
		getWritableDatabase().update(TableNews.tableName, values, TableNews.newsId + "=?", new String[] { newsId });
	}

	/** The stored status of a news item (4: read); 0 when it is not stored. */
	public synchronized int getNewsModifyType(String newsId) {
		// When the id has rows in several parts, the first row the cursor returns decides the
		// result.
		Cursor cursor = getReadableDatabase().query(TableNews.tableName, new String[] { TableNews.status },
				TableNews.newsId + "=?", new String[] { newsId }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** The stored copy of a part's news item, or null. */
	public synchronized ReturnNewsDTO getReturnNews(String partId, String newsId) {
		// Both ids must match, so a copy stored under another part is not returned.
		Cursor cursor = getReadableDatabase().query(TableNews.tableName, null,
				TableNews.partId + "=? AND " + TableNews.newsId + "=?", new String[] { partId, newsId }, null, null, null);
		try {
			return cursor.moveToFirst() ? readNews(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public synchronized void deleteNewsById(String newsId) {
		getWritableDatabase().delete(TableNews.tableName, TableNews.newsId + "=?", new String[] { newsId });
	}

	public synchronized void deleteNewsInPart(String partId) {
		getWritableDatabase().delete(TableNews.tableName, TableNews.partId + "=?", new String[] { partId });
	}

	/**
	 * The stored news of a part older than lastDate, newest first, 20 at most; when lastDate is
	 * null all of them as the part shows them: pinned first, then newest first.
	 */
	public synchronized List<ReturnNewsDTO> getPartReturnNewsDTO(String partId, Date lastDate) {
		List<ReturnNewsDTO> news = new ArrayList<ReturnNewsDTO>();
		// Long.MAX_VALUE makes time<? hold for every row that has a time, so a null lastDate lists
		// the whole part.
		long before = lastDate == null ? Long.MAX_VALUE : lastDate.getTime();
		// The bound value is text, but the time column's INTEGER affinity makes SQLite compare it
		// as a number. onTop=1 yields 1 for pinned rows, so with a null lastDate the DESC order
		// puts them first; paging drops that term and sorts by time only. Example: a lastDate of
		// 1000 ms returns at most 20 rows whose time is below 1000, newest first.
		Cursor cursor = getReadableDatabase().query(TableNews.tableName, null,
				TableNews.partId + "=? AND " + TableNews.time + "<?", new String[] { partId, String.valueOf(before) },
				null, null, (lastDate == null ? TableNews.onTop + "=1 DESC, " : "") + TableNews.time + " DESC",
				lastDate == null ? null : "20");
		try {
			while (cursor.moveToNext()) {
				news.add(readNews(cursor));
			}
		} finally {
			cursor.close();
		}
		return news;
	}

	private ReturnNewsDTO readNews(Cursor cursor) {
		ReturnNewsDTO item = new ReturnNewsDTO();
		item.setNewsId(cursor.getString(cursor.getColumnIndex(TableNews.newsId)));
		item.setPartId(cursor.getString(cursor.getColumnIndex(TableNews.partId)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(TableNews.title)));
		item.setContent(cursor.getString(cursor.getColumnIndex(TableNews.content)));
		// Only the columns that insertNewsIntoPart writes are read back; the others are ignored.
		item.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex(TableNews.time))));
		item.setOnTop(cursor.getInt(cursor.getColumnIndex(TableNews.onTop)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(TableNews.status)));
		item.setPublishMethod(cursor.getInt(cursor.getColumnIndex(TableNews.publishmethod)));
		item.setCommentCount(cursor.getInt(cursor.getColumnIndex(TableNews.commentCount)));
		item.setPraisesCount(cursor.getInt(cursor.getColumnIndex(TableNews.praisesCount)));
		item.setPicMinMore(cursor.getString(cursor.getColumnIndex(TableNews.newsPhoto)));
		item.setDetailUrl(cursor.getString(cursor.getColumnIndex(TableNews.DetailUrl)));
		item.setShareUrl(cursor.getString(cursor.getColumnIndex(TableNews.Shareurl)));
		item.setGold(cursor.getString(cursor.getColumnIndex(TableNews.GoldGroup)));
		item.setAuthorityGroup(cursor.getString(cursor.getColumnIndex(TableNews.JurisdictionGroup)));
		return item;
	}

	/** Replaces the stored hot spots of a part. */
	public synchronized void insertHotNewsIntoPart(List<HotSpotNewsDTO> hots, String partId) {
		// A null list keeps the stored hot spots; an empty list clears them.
		if (hots == null) {
			return;
		}
		// The old rows go first, so the new rows follow the list's order, which getHotNews sorts
		// by.
		deleteHotNewsByPartId(partId);
		for (HotSpotNewsDTO hot : hots) {
			ContentValues values = new ContentValues();
			values.put("newsId", hot.getNewsId());
			values.put("partId", partId);
			values.put("newsTitle", hot.getNewsTitle());
			values.put("newsPhoto", hot.getNewsPhoto());
			values.put("detailUrl", hot.getDetailUrl());
			values.put("shareUrl", hot.getShareUrl());
			values.put("publishMethod", hot.getPublishMethod());
			values.put("authorityGroup", hot.getAuthorityGroup());
			values.put("gold", hot.getGold());
			// Inserts run one by one, outside a transaction.
			getWritableDatabase().insert(TABLE_HOT, null, values);
		}
	}

	/** The stored hot spots of a part, in their order. */
	public synchronized List<HotSpotNewsDTO> getHotNews(String partId) {
		List<HotSpotNewsDTO> hots = new ArrayList<HotSpotNewsDTO>();
		// Sorting by rowid returns the rows in the order they were inserted.
		Cursor cursor = getReadableDatabase().query(TABLE_HOT, null, "partId=?", new String[] { partId }, null,
				null, "rowid");
		try {
			while (cursor.moveToNext()) {
				HotSpotNewsDTO hot = new HotSpotNewsDTO();
				hot.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
				hot.setNewsTitle(cursor.getString(cursor.getColumnIndex("newsTitle")));
				hot.setNewsPhoto(cursor.getString(cursor.getColumnIndex("newsPhoto")));
				hot.setDetailUrl(cursor.getString(cursor.getColumnIndex("detailUrl")));
				hot.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				hot.setPublishMethod(cursor.getInt(cursor.getColumnIndex("publishMethod")));
				hot.setAuthorityGroup(cursor.getString(cursor.getColumnIndex("authorityGroup")));
				hot.setGold(cursor.getString(cursor.getColumnIndex("gold")));
				hots.add(hot);
			}
		} finally {
			cursor.close();
		}
		return hots;
	}

	public synchronized void deleteHotNewsByPartId(String partId) {
		getWritableDatabase().delete(TABLE_HOT, "partId=?", new String[] { partId });
	}

	public synchronized void insertPart(PartDTO part, String paperId, String paperName) {
		// partValues leaves out the key and paper columns, which are added here.
		ContentValues values = partValues(part);
		values.put("partId", part.getPartId());
		values.put("paperId", paperId);
		values.put("paperName", paperName);
		// CONFLICT_REPLACE removes any row with this partId first, so a part already stored under
		// another paper moves to paperId.
		getWritableDatabase().insertWithOnConflict(TABLE_PART, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Replaces the parts stored under the part list's paper id with its parts. */
	public synchronized void insertPartList(PartListDTO partList) {
		// A missing list keeps what is stored; an empty list deletes the paper's parts.
		if (partList == null || partList.getPartList() == null) {
			return;
		}
		// Parts dropped from the new list lose their part row here, but their news and hot spots
		// stay until deletePart or deleteNewsInPart runs.
		getWritableDatabase().delete(TABLE_PART, "paperId=?", new String[] { partList.getPaperId() });
		for (PartDTO part : partList.getPartList()) {
			insertPart(part, partList.getPaperId(), partList.getPaperName());
		}
	}

	/** The parts stored under a paper id, in their order. */
	public synchronized List<PartDTO> getPartList(String paperId) {
		List<PartDTO> parts = new ArrayList<PartDTO>();
		// partOrder comes from PartDTO.getOrder(); SQLite gives ties no guaranteed order.
		Cursor cursor = getReadableDatabase().query(TABLE_PART, null, "paperId=?", new String[] { paperId }, null,
				null, "partOrder");
		try {
			while (cursor.moveToNext()) {
				PartDTO part = new PartDTO();
				part.setPartId(cursor.getString(cursor.getColumnIndex("partId")));
				part.setPartName(cursor.getString(cursor.getColumnIndex("partName")));
				part.setOrderStatus(cursor.getInt(cursor.getColumnIndex("orderStatus")));
				part.setOrderType(cursor.getInt(cursor.getColumnIndex("orderType")));
				part.setOrder(cursor.getInt(cursor.getColumnIndex("partOrder")));
				parts.add(part);
			}
		} finally {
			cursor.close();
		}
		return parts;
	}

	public synchronized void updatePart(PartDTO part) {
		// Only name and ordering are rewritten; paperId and partId stay as stored, and a part with
		// no row is not added.
		getWritableDatabase().update(TABLE_PART, partValues(part), "partId=?", new String[] { part.getPartId() });
	}

	/** Deletes a part with its news and hot spots. */
	public synchronized void deletePart(String partId) {
		// Three separate deletes, without a transaction.
		getWritableDatabase().delete(TABLE_PART, "partId=?", new String[] { partId });
		deleteNewsInPart(partId);
		deleteHotNewsByPartId(partId);
	}

	private ContentValues partValues(PartDTO part) {
		// Shared by insertPart and updatePart, so both write the same four columns.
		ContentValues values = new ContentValues();
		values.put("partName", part.getPartName());
		values.put("orderStatus", part.getOrderStatus());
		values.put("orderType", part.getOrderType());
		values.put("partOrder", part.getOrder());
		return values;
	}
}
