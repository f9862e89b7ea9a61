/*
 * Answers sign-in questions from the flag stored by SharedPreferencesUtil and the user id in
 * ContextDTO. reAnonymousLogin clears the stored session and the current ContextDTO at once. It
 * then requests AnonymousLogin on the shared executor and stores the answer with the signed-in
 * flag false.
 */
package com.jh.common.login;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.Collections;

/**
 * Who is signed in, as the stored session says.
 */
public class ILoginService {

	/** The broadcast of a sign-in change; its int extra "login_content" says which (LogoutReceiver). */
	public static final String LOGIN_ACTION = "com.jh.common.login.LOGIN_CHANGED";

	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	public boolean isUserLogin() {
		return SharedPreferencesUtil.getInstance().isLogin();
	}

	public String getLoginUserId() {
		// ContextDTO can still hold the id of a user who has signed out, so the id is returned
		// only while the flag says signed in, and an empty string otherwise.
		return isUserLogin() ? ContextDTO.getUserId() : "";
	}

	/** The id of the user who signed in last. */
	public String getLastUserId() {
		return ContextDTO.getUserId();
	}

	/**
	 * After the user is put off line: the session is dropped at once, then the server's anonymous
	 * sign-in for this app is stored (not as a signed-in user) and made current.
	 */
	public void reAnonymousLogin(Context context) {
		SharedPreferencesUtil.getInstance().saveSession(null, false);
		ContextDTO.setCurrent(null);
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private String answer;

			@Override
			public void doTask() throws JHException {
				try {
					answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("LoginAddress")
							+ "AnonymousLogin", GsonUtil.format(Collections.singletonMap("AppId",
							AppSystem.getInstance().getAppId())));
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e);
				}
			}

			@Override
			public void success() {
				// Stored with false, so isUserLogin stays false and getLoginUserId returns empty
				// even though a session exists.
				SharedPreferencesUtil.getInstance().saveSession(answer, false);
				// getContextDTO is called only for its effect; its return value is not used.
				GsonUtil.parseMessage(answer, ContextDTO.ReturnInfo.class).getContextDTO();
			}
		});
	}
}
