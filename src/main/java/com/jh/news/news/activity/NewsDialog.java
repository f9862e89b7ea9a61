/*
 * Builds a dialog without a title from the news_dialog layout and sets its message. The cancelable
 * flag decides whether back presses or outside taps may cancel it. Callers attach their own click
 * listeners to the two buttons.
 */
package com.jh.news.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * A question with two buttons: the left one confirms, the right one declines.
 */
public class NewsDialog extends Dialog {

	public NewsDialog(Context context, String message, boolean cancelable) {
		super(context);
		// Must run before setContentView, since window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_dialog);
		((TextView) findViewById(R.id.news_dialog_message)).setText(message);
		setCancelable(cancelable);
	}

	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.news_dialog_left).setOnClickListener(listener);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.news_dialog_right).setOnClickListener(listener);
	}
}
