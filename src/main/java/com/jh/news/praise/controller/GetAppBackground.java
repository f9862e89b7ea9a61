/*
 * Sends IsApproval in a GetAppBackground request and parses the reply as a String, keeping it for
 * success to pass to the IAddResult. fail forwards the error message unchanged.
 */
package com.jh.news.praise.controller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.GsonUtil;

/**
 * Fetches the address of the grid homes' background picture (the review build's own when
 * isApproval) and hands it to the result.
 */
public class GetAppBackground extends BaseTask {

	private final boolean isApproval;
	private final IAddResult result;
	/**
	 * Written by doTask and read by success. It stays null until a reply has been parsed.
	 */
	private String background;

	public GetAppBackground(Context context, boolean isApproval, IAddResult result) {
		this.isApproval = isApproval;
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("IsApproval", isApproval);
		background = GsonUtil.parseMessage(HttpRequestUtil.request("GetAppBackground", body), String.class);
	}

	@Override
	public void success() {
		result.success(background);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
