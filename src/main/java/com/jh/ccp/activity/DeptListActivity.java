/*
 * Has no launcher of its own; showStarted prints whatever extras it was started with.
 */
package com.jh.ccp.activity;

import android.os.Bundle;

/**
 * The member picker by department in its plain form: shows the members it was started with.
 */
public class DeptListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStarted();
	}
}
