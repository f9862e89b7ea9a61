/*
 * Background task that posts the signed-in user id to the chat address's GetUserAuth endpoint. It
 * stores the returned AuthCode for that user through StoreUtils, where getUserAuthCode reads it.
 */
package com.jh.ccp.dao.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.utils.StoreUtils;
import com.jh.common.app.application.AddressConfig;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.Collections;
import java.util.Map;

/**
 * Fetches the signed-in user's auth code from the server and keeps it.
 */
public class UserAuthTask extends BaseTask {

	private final Context context;

	public UserAuthTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void doTask() throws JHException {
		String userId = OrgUserInfoDTO.getInstance().getUserId();
		String answer = new JHHttpClient().request(AddressConfig.getInstance().getAddress("ChatAddress") + "GetUserAuth",
				GsonUtil.format(Collections.singletonMap("UserId", userId)));
		// Cast to Number rather than Integer, so whatever numeric type the map parser gives for
		// the code is accepted. intValue drops any fraction.
		Number code = (Number) GsonUtil.parseMessage(answer, Map.class).get("AuthCode");
		StoreUtils.getInstance().setUserAuthCode(context, userId, code.intValue());
	}
}
