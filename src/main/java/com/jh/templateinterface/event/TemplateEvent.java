/*
 * name and type are fixed in the constructor; the screen is set later through setContext and is
 * null until then.
 */
package com.jh.templateinterface.event;

import android.app.Activity;

/**
 * An event of the template front end on the EventControler: its name, a type code and the screen
 * it comes from.
 */
public class TemplateEvent {

	protected final String name;
	protected final int type;
	private Activity context;

	public TemplateEvent(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * ClickEvent calls this from its constructor; for the other subclasses, whoever posts the
	 * event has to call it.
	 */
	public void setContext(Activity context) {
		this.context = context;
	}
}
