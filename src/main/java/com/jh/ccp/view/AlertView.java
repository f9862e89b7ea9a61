/*
 * AlertDialog whose confirm and cancel buttons take their texts from the common library's strings.
 */
package com.jh.ccp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmedor.commonlib.R;

/**
 * An alert with a title, a text, a confirm button and, when asked for, a cancel button.
 */
public class AlertView extends AlertDialog {

	public AlertView(Context context, boolean hasCancel) {
		super(context);
		if (hasCancel) {
			// A null listener still lets the button dismiss the dialog, as AlertDialog buttons do.
			setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), (DialogInterface.OnClickListener) null);
		}
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		// Call this before show; calling it again replaces the confirm listener.
		setButton(BUTTON_POSITIVE, getContext().getString(R.string.str_confirm), listener);
	}

	public void setContent(String content) {
		setMessage(content);
	}
}
