/*
 * Groups four callback interfaces, each nested and therefore implicitly public and static, so an
 * implementer can take only the ones it needs.
 */
package com.jh.platformComponentInterface.Interface;

import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.platformComponentInterface.model.MessageModel;

/**
 * What the platform plug-in tells the chat home: the company logo, news and text messages, and a
 * news message forwarded or read in the plug-in's own chat screen.
 */
public interface IMessageListener {

	interface ILogoListener {
		void onLogo(String name, String url);
	}

	interface INewsMSGListener {
		void onNewsMSG(MessageModel messageModel);

		void onTextMSG(MessageModel messageModel, boolean isChatView);
	}

	interface OnMsgForwardListener {
		void onMsgForward(MessageItemModel itemModel);
	}

	interface OnMsgReadListener {
		void onUpdateSummary(MessageItemModel messageItemModel);

		void onMsgRead();

		void onClearNotifcation();
	}
}
