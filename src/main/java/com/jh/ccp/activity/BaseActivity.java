/*
 * Base for the chat screens: onCreate sets mContext to the activity itself, tasks go to the shared
 * ConcurrenceExcutor, and toasts go through BaseToastV, which holds only the application context.
 */
package com.jh.ccp.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * The chat module's screens: an action bar, their context, tasks and toasts.
 */
public class BaseActivity extends SherlockFragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only here, after super.onCreate, so mContext is null before this point.
		mContext = this;
	}

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	public void showToast(int resid) {
		BaseToastV.getInstance(this).showToastShort(getString(resid));
	}

	/** A screen in its plain form: a text naming it and what it was started with. */
	protected void showStarted() {
		StringBuilder shown = new StringBuilder(getClass().getSimpleName());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle key order is not guaranteed, so the lines may come in any order. Values print
			// through string concatenation, so chatType 1 shows as the line chatType: 1.
			for (String key : extras.keySet()) {
				shown.append('\n').append(key).append(": ").append(extras.get(key));
			}
		}
		TextView text = new TextView(this);
		text.setText(shown);
		// Replaces any layout with this single text view.
		setContentView(text);
	}
}
