/*
 * showStarted prints the screen's name and any extras it got.
 */
package com.jh.ccp.activity;

import android.os.Bundle;

/**
 * The contact search in its plain form.
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
