/*
 * A message page that adds nothing of its own: all of its behaviour comes from NPCMessageViewNew,
 * built with the given context.
 */
package com.jh.market.contact.view;

import android.content.Context;

import com.jh.ccp.contact.view.NPCMessageViewNew;

/**
 * The message page of visitors (codes 3 and 4): the public contacts' and advertise messages.
 */
public class VisitorMessageView extends NPCMessageViewNew {

	public VisitorMessageView(Context context) {
		super(context);
	}
}
