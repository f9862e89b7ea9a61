/*
 * Subclasses Android's progress dialog so that one constructor sets the message and whether it can
 * be cancelled; the one-argument form keeps the platform defaults.
 */
package com.jh.common.dialog;

import android.content.Context;

/**
 * The app's progress dialog: Android's, with its message, cancel and show calls.
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}
}
