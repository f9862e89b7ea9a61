/*
 * Adds nothing to TemplateEvent; only its class sets it apart, and the screen has to be set with
 * setContext.
 */
package com.jh.template.event;

import com.jh.templateinterface.event.TemplateEvent;

/**
 * The template start screen's UI switch, posted with that screen as its context.
 */
public class TemplateBackgroundEvent extends TemplateEvent {

	public TemplateBackgroundEvent(String name, int type) {
		super(name, type);
	}
}
