/*
 * Callback types that CCPMessageHandler invokes on the main thread when the server's pushes and
 * answers arrive.
 */
package com.jh.ccp.message;

import com.jh.ccp.bean.MicroShareDTO;

import java.util.List;

/**
 * What the chat server's messages and answers tell the screens.
 */
public interface CCPMessageLisener {

	interface OnMessageReceiver {
		/** A message arrived in the chat and its summary is stored. */
		void onMessage(String chatid);

		/**
		 * Called with the parsed Share object of a Share push.
		 */
		void onShare(MicroShareDTO share);

		/** The user's info changed. */
		void onModifUser(String fromuid);

		/** Users were forbidden, enabled or agreed to join (msgtype FORBIDDEN_USER, ENABLE_USER, AGREE_USER). */
		void onEBCUser(String msgtype, List<String> userids);
	}

	/** The answer to an invitation to a group. */
	interface OnAddGroupListener {
		/**
		 * Receives the GroupId from the answer.
		 */
		void success(String groupid);

		/**
		 * Called when IsSuccess is false.
		 */
		void fail();
	}

	/** The answer to a group info request. */
	interface OnGetGroupDetailListener extends OnAddGroupListener {
	}
}
