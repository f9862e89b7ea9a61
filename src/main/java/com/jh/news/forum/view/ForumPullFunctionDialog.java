/*
 * Untitled dialog with copy, favourite and report buttons. Callers attach a click listener to each
 * button and store the post with setData, so the listeners can read it back through getData.
 */
package com.jh.news.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmedor.commonlib.R;

/**
 * The pull menu of a forum post: copy link, favourite (or remove it) and report, for the post set
 * with setData.
 */
public class ForumPullFunctionDialog extends Dialog {

	private Object data;

	public ForumPullFunctionDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forum_pull_dialog);
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Lets the caller change the favourite button's label, e.g. to the remove wording.
	 */
	public void setCollectionText(String text) {
		((Button) findViewById(R.id.forum_pull_collection)).setText(text);
	}

	public void setCopyListener(View.OnClickListener listener) {
		findViewById(R.id.forum_pull_copy).setOnClickListener(listener);
	}

	public void setCollectionListener(View.OnClickListener listener) {
		findViewById(R.id.forum_pull_collection).setOnClickListener(listener);
	}

	public void setReportListener(View.OnClickListener listener) {
		findViewById(R.id.forum_pull_report).setOnClickListener(listener);
	}
}
