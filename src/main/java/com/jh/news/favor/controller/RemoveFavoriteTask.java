/*
 * Background task that posts the news id and the current user id to RemoveFavorite and parses the
 * answer into a ReturnNewsDTO. success and fail forward to the IAddResult given at construction.
 */
package com.jh.news.favor.controller;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.GsonUtil;

/**
 * Removes a news item from the signed-in user's favourites on the server. The answer (NewsId,
 * Result, Error) goes to the result's success; a failed call to its fail.
 */
public class RemoveFavoriteTask extends BaseTask {

	private final ReturnNewsDTO news;
	private final IAddResult result;
	private ReturnNewsDTO answer;

	public RemoveFavoriteTask(ReturnNewsDTO news, IAddResult result) {
		this.news = news;
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("newsId", news.getNewsId());
		body.addProperty("userId", ContextDTO.getUserId());
		// The answer's Result is not checked here, so a refused removal is still passed to
		// success.
		answer = GsonUtil.parseMessage(HttpRequestUtil.request("RemoveFavorite", body), ReturnNewsDTO.class);
	}

	@Override
	public void success() {
		result.success(answer);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
