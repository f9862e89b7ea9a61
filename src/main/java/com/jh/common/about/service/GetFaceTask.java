/*
 * Works in two steps: doTask fetches the GetAppPackFace answer and parses it into a field, then
 * success passes that field to the overload that subclasses override. That overload does nothing
 * here.
 */
package com.jh.common.about.service;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.GsonUtil;

/**
 * Fetches the app's face (theme index and start image) and hands it to success(face).
 */
public class GetFaceTask extends BaseTask {

	private AppPackFaceStartImgDTO face;

	@Override
	public void doTask() throws JHException {
		face = GsonUtil.parseMessage(HttpRequestUtil.request("GetAppPackFace", new JsonObject()),
				AppPackFaceStartImgDTO.class);
	}

	@Override
	public void success() {
		success(face);
	}

	public void success(AppPackFaceStartImgDTO reponse_result) {
	}
}
