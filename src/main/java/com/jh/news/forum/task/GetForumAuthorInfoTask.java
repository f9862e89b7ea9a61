/*
 * Background task that sends a part id and the ids of its news items to GetForumAuthors, then
 * stores each returned author in ForumAuthorDB, keyed by news id.
 */
package com.jh.news.forum.task;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.news.forum.database.ForumAuthorDB;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * Fetches the authors of a part's forum posts and stores them (ForumAuthorDB) for the rows.
 */
public class GetForumAuthorInfoTask extends BaseTask {

	private final Context context;
	private final PartDTO part;
	private final List<ReturnNewsDTO> news;

	public GetForumAuthorInfoTask(Context context, PartDTO part, List<ReturnNewsDTO> news) {
		this.context = context;
		this.part = part;
		this.news = news;
	}

	@Override
	public void doTask() throws JHException {
		// No request is made for a null or empty list.
		if (news == null || news.isEmpty()) {
			return;
		}
		JsonObject body = new JsonObject();
		body.addProperty("PartId", part.getPartId());
		JsonArray ids = new JsonArray();
		for (ReturnNewsDTO item : news) {
			ids.add(item.getNewsId());
		}
		body.add("NewsIds", ids);
		// Each returned item is stored as it arrives, so an item missing from the answer keeps
		// whatever author was stored before.
		for (ReturnNewsDTO forum : GsonUtil.parseList(HttpRequestUtil.request("GetForumAuthors", body),
				ReturnNewsDTO.class)) {
			ForumAuthorDB.getInstance(context).insertAuthor(forum.getNewsId(), forum.getAuthor());
		}
	}
}
