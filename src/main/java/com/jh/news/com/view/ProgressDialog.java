package com.jh.news.com.view;

import android.content.Context;

/**
 * The news module's progress dialog: the app's, made with its message and whether it may be
 * cancelled.
 */
public class ProgressDialog extends com.jh.common.dialog.ProgressDialog {

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}
}
