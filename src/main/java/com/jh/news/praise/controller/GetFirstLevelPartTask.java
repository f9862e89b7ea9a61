/*
 * Builds a GetFirstLevelParts request from the account type, the signed-in user's id and the
 * user's groups. The reply is parsed into a list of SideiItemDto that success passes on, and
 * failures go through fail.
 */
package com.jh.news.praise.controller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.limit.dto.ReturnAppGroupDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * Fetches the app's first-level parts that the account type (and the user's groups, when given)
 * may see, and hands the list to the result.
 */
public class GetFirstLevelPartTask extends BaseTask {

	private final int accountType;
	private final List<ReturnAppGroupDTO> groupIds;
	private final IAddResult result;
	private List<SideiItemDto> parts;

	public GetFirstLevelPartTask(Context context, int accountType, List<ReturnAppGroupDTO> groupIds,
			IAddResult result) {
		this.accountType = accountType;
		this.groupIds = groupIds;
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject body = new JsonObject();
		body.addProperty("AccountType", accountType);
		body.addProperty("UserId", ContextDTO.getUserId());
		// The group list is turned into JSON text and parsed back as a JsonElement. This lets it
		// be added to the body as structured JSON rather than as one quoted string.
		body.add("Groups", GsonUtil.parseMessage(GsonUtil.format(groupIds), com.google.gson.JsonElement.class));
		parts = GsonUtil.parseList(HttpRequestUtil.request("GetFirstLevelParts", body), SideiItemDto.class);
	}

	@Override
	public void success() {
		result.success(parts);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
