package com.jh.news.favor.controller;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.news.model.ReturnNewsDTO;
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
		try {
			String body = "{\"newsId\":" + GsonUtil.format(news.getNewsId()) + ",\"userId\":"
					+ GsonUtil.format(ContextDTO.getUserId()) + "}";
			answer = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
					AddressConfig.getInstance().getAddress("NewsAddress") + "RemoveFavorite", body),
					ReturnNewsDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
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
