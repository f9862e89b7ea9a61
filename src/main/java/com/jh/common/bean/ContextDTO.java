/*
 * Holds the current session in a static field, which ReturnInfo.getContextDTO sets as a side
 * effect of being read. The static getters return an empty string, never null, when no session or
 * field is set. getWebClient builds a new JHHttpClient on each call, but first needs AppSystem's
 * context and throws UnInitiateException without it.
 */
package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;

/**
 * The signed-in session: who the user is and the web client that talks for them.
 */
public class ContextDTO {

	private static ContextDTO current;

	private String UserId;
	private String UserName;
	private String LoginAccount;

	public static synchronized void setCurrent(ContextDTO context) {
		current = context;
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException("the app's context is not set");
		}
		return new JHHttpClient();
	}

	public static synchronized String getUserId() {
		return current == null || current.UserId == null ? "" : current.UserId;
	}

	public static String getCurrentUserId() {
		return getUserId();
	}

	public static synchronized String getUserName() {
		return current == null || current.UserName == null ? "" : current.UserName;
	}

	public String getLoginAccount() {
		return LoginAccount;
	}

	/** A stored or answered sign-in: its ContextDTO becomes the current session. */
	public static class ReturnInfo {
		private boolean IsSuccess;
		private String Message;
		private ContextDTO ContextDTO;

		public boolean isIsSuccess() {
			return IsSuccess;
		}

		public String getMessage() {
			return Message;
		}

		public ContextDTO getContextDTO() {
			// Reading the sign-in also makes it the current session, even when its ContextDTO is
			// null.
			setCurrent(ContextDTO);
			return ContextDTO;
		}
	}

	public static class UnInitiateException extends Exception {
		public UnInitiateException(String message) {
			super(message);
		}
	}
}
