/*
 * Background task that posts the news id and user id to AddFavorite and throws the server's error
 * when the answer's Result is false; otherwise it saves the item as a local favourite. success
 * marks the item as favoured, shows a toast and calls the optional callback, while fail only shows
 * a toast.
 */
package com.jh.news.forum.task;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.forum.callback.IForumCollectionCallback;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

/**
 * Adds a forum post to the signed-in user's favourites on the server (answer: NewsId, Result,
 * Error) and, when the server took it, on the device; then tells the callback.
 */
public class ForumCollectionTask extends BaseTask {

	private final ReturnNewsDTO news;
	private final Context context;
	private IForumCollectionCallback callback;
	private ReturnNewsDTO answer;

	public ForumCollectionTask(ReturnNewsDTO news, Context context) {
		this.news = news;
		this.context = context;
	}

	public void setCallback(IForumCollectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("newsId", news.getNewsId());
		body.addProperty("userId", ContextDTO.getUserId());
		answer = GsonUtil.parseMessage(HttpRequestUtil.request("AddFavorite", body), ReturnNewsDTO.class);
		// Throwing here skips the local insert, so the device records only favourites the server
		// accepted.
		if (!answer.isResult()) {
			throw new JHException(answer.getError());
		}
		NewsFavouriteDBHelper.getInstance().insert(news, ContextDTO.getUserId());
	}

	@Override
	public void success() {
		// The flag is set on the caller's own object, so any view holding that object can show the
		// new state.
		news.setCurrentUserFavStatus(true);
		BaseToastV.getInstance(context).showToastShort(context.getString(R.string.forum_collection_success));
		if (callback != null) {
			callback.collectionSuccess();
		}
	}

	@Override
	public void fail(String errorMessage) {
		BaseToastV.getInstance(context).showToastShort(context.getString(R.string.forum_collection_failed));
	}
}
