/*
 * Fixes the name to "ClickEvent" and the type to 0, and, unlike the other TemplateEvents, sets the
 * screen in its constructor.
 */
package com.jh.templateinterface.event;

import android.app.Activity;

/**
 * A click on a template view (a carousel item): the screen and the clicked item.
 */
public class ClickEvent extends TemplateEvent {

	private final Object object;

	public ClickEvent(Activity context, Object object) {
		super("ClickEvent", 0);
		setContext(context);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
