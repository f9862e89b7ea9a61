/*
 * Builds the body on the calling thread from the app id, ContextDTO's user id and name, and the
 * message. It then posts the body to the SendMsgToAppOwner address on the shared executor.
 */
package com.jh.common.login.sendmsgtoappowner;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a message from the signed-in user to the app's owner through the server's sign-in area.
 */
public class DefaultILoginSendMsgToAppOwnerInfo {

	public void sendMsg(Context context, String message) {
		// Filled before the task is queued, so the user sent is the one current at the call, not
		// when the task runs.
		final Map<String, String> body = new HashMap<String, String>();
		body.put("AppId", AppSystem.getInstance().getAppId());
		body.put("UserId", ContextDTO.getUserId());
		body.put("UserName", ContextDTO.getUserName());
		body.put("Message", message);
		// Only doTask is overridden; success and fail are BaseTask's own, and the server's answer
		// is not read.
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				try {
					ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("LoginAddress")
							+ "SendMsgToAppOwner", GsonUtil.format(body));
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e);
				}
			}
		});
	}
}
