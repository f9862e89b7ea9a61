package com.jh.common.login;

import com.jh.common.bean.ContextDTO;

/**
 * Who is signed in, as the stored session says.
 */
public class ILoginService {

	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	public boolean isUserLogin() {
		return SharedPreferencesUtil.getInstance().isLogin();
	}

	public String getLoginUserId() {
		return isUserLogin() ? ContextDTO.getUserId() : "";
	}

	/** The id of the user who signed in last. */
	public String getLastUserId() {
		return ContextDTO.getUserId();
	}
}
