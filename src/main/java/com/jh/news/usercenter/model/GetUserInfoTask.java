/*
 * getInfo queues this task on the shared executor. doTask posts the signed-in user's id to the
 * user centre's GetUserInfo address and parses the reply into a ContextDTO kept for success. Both
 * success and fail do nothing when no IAddResult was given.
 */
package com.jh.news.usercenter.model;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.favor.controller.IAddResult;
import com.jh.util.GsonUtil;

import java.util.Collections;

/**
 * Fetches the signed-in user's info (a ContextDTO: UserId, UserName, LoginAccount) from the
 * server and hands it to the result, when there is one (the settings screen's).
 */
public class GetUserInfoTask extends BaseTask {

	private final IAddResult result;
	private ContextDTO info;

	public GetUserInfoTask(Context context, IAddResult result) {
		this.result = result;
	}

	public void getInfo() {
		ConcurrenceExcutor.getInstance().addTask(this);
	}

	@Override
	public void doTask() throws JHException {
		try {
			// The body is a JSON object with the single key UserId.
			info = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
					AddressConfig.getInstance().getAddress("UserCenterAddress") + "GetUserInfo",
					GsonUtil.format(Collections.singletonMap("UserId", ContextDTO.getUserId()))), ContextDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			// Turns a web client that was never set up into a JHException, so it takes the same
			// failure path as a failed request.
			throw new JHException(e);
		}
	}

	@Override
	public void success() {
		if (result != null) {
			result.success(info);
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (result != null) {
			result.fail(errorMessage);
		}
	}
}
