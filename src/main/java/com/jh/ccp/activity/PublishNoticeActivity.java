/*
 * showStarted prints the screen's name and any extras it got.
 */
package com.jh.ccp.activity;

import android.os.Bundle;

/**
 * The notice editor in its plain form.
 */
public class PublishNoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
