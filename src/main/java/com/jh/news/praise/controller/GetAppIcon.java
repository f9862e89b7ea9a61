/*
 * Sends a GetAppIcon request, parses the reply as a String and keeps it for success to pass to the
 * IAddResult. fail forwards the error message.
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
 * Fetches the address of the app's icon and hands it to the result (null when the app has none).
 */
public class GetAppIcon extends BaseTask {

	private final IAddResult result;
	private String icon;

	public GetAppIcon(Context context, IAddResult result) {
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		// An empty JsonObject is still sent as the body, so the request carries no parameters.
		icon = GsonUtil.parseMessage(HttpRequestUtil.request("GetAppIcon", new JsonObject()), String.class);
	}

	@Override
	public void success() {
		result.success(icon);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
