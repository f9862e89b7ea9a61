/*
 * Has no launcher of its own; showStarted prints whatever extras it was started with.
 */
package com.jh.ccp.activity;

import android.os.Bundle;

/**
 * The invitation of the phone's contacts in its plain form: shows what it was started with.
 */
public class LocalContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
