/*
 * Sends the first-level part id as ParentId and orderStatus as OrderStatus in a GetPartList
 * request. The reply is parsed into a PartListDTO that success passes on, and fail forwards any
 * error message.
 */
package com.jh.news.praise.controller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartListDTO;
import com.jh.util.GsonUtil;

/**
 * Fetches the part list of a first-level part (its parts, the first one with its news and hot
 * spots) and hands the PartListDTO to the result.
 */
public class GetFirstInPageContentTask extends BaseTask {

	private final String oneLevelId;
	/**
	 * Sent to the server as given; its value is not checked here.
	 */
	private final int orderStatus;
	private final IAddResult result;
	/**
	 * Null until doTask has parsed a reply, and read by success.
	 */
	private PartListDTO partList;

	public GetFirstInPageContentTask(Context context, String oneLevelId, int orderStatus, IAddResult result) {
		this.oneLevelId = oneLevelId;
		this.orderStatus = orderStatus;
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("ParentId", oneLevelId);
		body.addProperty("OrderStatus", orderStatus);
		partList = GsonUtil.parseMessage(HttpRequestUtil.request("GetPartList", body), PartListDTO.class);
	}

	@Override
	public void success() {
		result.success(partList);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
