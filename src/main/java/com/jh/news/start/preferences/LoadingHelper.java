/*
 * Queues one background task that posts the app id and the login user id to the user centre's
 * GetUserPreferences address. On success it writes every key of the returned JSON object into the
 * usersetting preferences as a boolean. Nothing here writes on failure, so the stored values then
 * stay as they were.
 */
package com.jh.news.start.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user's preferences (the app's defaults when no user is signed in) from the server into
 * the "usersetting" preferences that UserSettingHelper reads.
 */
public class LoadingHelper {

	public static void getUserPreferences(Context context) {
		// Obtained before the task is queued, so success can write to it without holding the
		// Context.
		final SharedPreferences settings = context.getSharedPreferences("usersetting", Context.MODE_PRIVATE);
		final Map<String, String> body = new HashMap<String, String>();
		body.put("AppId", AppSystem.getInstance().getAppId());
		body.put("UserId", ILoginService.getIntance().getLoginUserId());
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private String answer;

			@Override
			public void doTask() throws JHException {
				try {
					answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress(
							"UserCenterAddress") + "GetUserPreferences", GsonUtil.format(body));
				} catch (ContextDTO.UnInitiateException e) {
					// Turns a web client that was never set up into a JHException, so it takes the
					// same failure path as other errors.
					throw new JHException(e);
				}
			}

			@Override
			public void success() {
				SharedPreferences.Editor editor = settings.edit();
				for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(answer).getAsJsonObject().entrySet()) {
					// Each value must be a JSON boolean. Keys are copied exactly as received, so
					// any key the server sends is stored.
					editor.putBoolean(entry.getKey(), entry.getValue().getAsBoolean());
				}
				editor.commit();
			}
		});
	}
}
