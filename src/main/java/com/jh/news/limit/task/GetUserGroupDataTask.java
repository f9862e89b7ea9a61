/*
 * Posts the signed-in user's id in a GetUserGroups request and parses the reply into a list of
 * ReturnAppGroupDTO. doTask keeps the list in a field, and success later passes it to the
 * callback. fail passes null instead, so the callback must read null as a failed fetch and not as
 * an empty group list.
 */
package com.jh.news.limit.task;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.limit.callback.IGetUserGroupDataCallback;
import com.jh.news.limit.dto.ReturnAppGroupDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * Fetches the groups of this app that the signed-in user belongs to and hands them to the
 * callback; on failure the callback gets null.
 */
public class GetUserGroupDataTask extends BaseTask {

	private IGetUserGroupDataCallback callback;
	/**
	 * Written only by doTask and read by success. It stays null until a reply has been parsed.
	 */
	private List<ReturnAppGroupDTO> groups;

	public void setCallback(IGetUserGroupDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("userId", ContextDTO.getUserId());
		groups = GsonUtil.parseList(HttpRequestUtil.request("GetUserGroups", body), ReturnAppGroupDTO.class);
	}

	@Override
	public void success() {
		// The callback is optional; without setCallback the result is dropped.
		if (callback != null) {
			callback.arrangeUserGroupData(groups);
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (callback != null) {
			callback.arrangeUserGroupData(null);
		}
	}
}
