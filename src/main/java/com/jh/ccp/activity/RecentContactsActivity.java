/*
 * Has no launcher of its own; showStarted prints whatever extras carry the messages.
 */
package com.jh.ccp.activity;

import android.os.Bundle;

/**
 * The pick of a recent contact to forward messages to, in its plain form: shows the messages.
 */
public class RecentContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
