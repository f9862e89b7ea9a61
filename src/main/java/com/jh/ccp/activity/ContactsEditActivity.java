package com.jh.ccp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The member picker in its plain form: shows the members it was started with.
 */
public class ContactsEditActivity extends BaseActivity {

	public static void startContactsEditActivity(Context context, ArrayList<String> userIds, int chatType) {
		Intent intent = new Intent(context, ContactsEditActivity.class);
		// The ids travel under contact_list, and showStarted prints them as the list's elements
		// next to chatType.
		intent.putStringArrayListExtra("contact_list", userIds);
		intent.putExtra("chatType", chatType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
