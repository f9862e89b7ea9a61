/*
 * Dialog click handler that queues a UserAuthTask, which refreshes the stored auth code.
 */
package com.jh.ccp.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.dao.task.UserAuthTask;

/**
 * Confirming the alert that a notice can't be published yet asks the server for the user's auth
 * state again.
 */
public class PublishNoticeListener implements DialogInterface.OnClickListener {

	private final Context context;

	public PublishNoticeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for any button it is attached to, since which is ignored. The task itself uses the
		// application context.
		ConcurrenceExcutor.getInstance().addTask(new UserAuthTask(context));
	}
}
