package com.jh.news.limit.task;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.limit.callback.IGetUserGroupDataCallback;
import com.jh.news.limit.dto.ReturnAppGroupDTO;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * Fetches the groups of this app that the signed-in user belongs to and hands them to the
 * callback; on failure the callback gets null.
 */
public class GetUserGroupDataTask extends BaseTask {

	private IGetUserGroupDataCallback callback;
	private List<ReturnAppGroupDTO> groups;

	public void setCallback(IGetUserGroupDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String body = "{\"userId\":" + GsonUtil.format(ContextDTO.getUserId()) + ",\"appId\":"
					+ GsonUtil.format(AppSystem.getInstance().getAppId()) + "}";
			String answer = ContextDTO.getWebClient().request(
					AddressConfig.getInstance().getAddress("NewsAddress") + "GetUserGroups", body);
			groups = GsonUtil.parseList(answer, ReturnAppGroupDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
	}

	@Override
	public void success() {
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
