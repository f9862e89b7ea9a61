/*
 * Not a TemplateEvent: it holds any Context rather than an Activity, plus the intent, both final
 * and set once in the constructor.
 */
package com.jh.templateinterface.event;

import android.content.Context;
import android.content.Intent;

/**
 * A click on a news item, posted on EventControler for the read-limit check (LimitRead): the
 * intent carries msgNews, msgPart and msgNewsType.
 */
public class LimitEvent {

	private final Context context;
	private final Intent intent;

	public LimitEvent(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public Context getContext() {
		return context;
	}

	public Intent getIntent() {
		return intent;
	}
}
