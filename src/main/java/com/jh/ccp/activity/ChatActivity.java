/*
 * The launcher packs chatType and chatId as extras, and onCreate prints them through
 * BaseActivity.showStarted; nothing else is read from them.
 */
package com.jh.ccp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The chat screen in its plain form: shows the chat it was opened for.
 */
public class ChatActivity extends BaseActivity {

	public static void startChatActivity(Context context, int chatType, String chatId) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", chatType);
		intent.putExtra("chatId", chatId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
