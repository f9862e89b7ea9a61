/*
 * Default handler that opens a permitted news item on the news page as a one-item list, choosing
 * the video page class when the publish method is 2.
 */
package com.jh.news.limit.impl;

import android.app.Activity;
import android.content.Context;

import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * What LimitReadManager does with a news item the reader may open: by default its news page (the
 * video page for publish method 2), started from the given Activity.
 */
public class NewsLimitReadCallbackImpl {

	// private, so that subclasses written inside a method see that method's own context
	private final Context owner;

	public NewsLimitReadCallbackImpl(Context context) {
		this.owner = context;
	}

	public void gotoNewsContent(ReturnNewsDTO news, PartDTO part) {
		List<ReturnNewsDTO> list = new ArrayList<ReturnNewsDTO>();
		list.add(news);
		// The context must be an Activity for this cast, and the item is index 0 of its one-item
		// list.
		NewsContentActivity.startNewsContentActivitywithClass((Activity) owner, list, 0, "", "", 5000,
				news.getPublishMethod() == 2 ? NewsContentActivity_forVideo.class : NewsContentActivity.class);
	}
}
