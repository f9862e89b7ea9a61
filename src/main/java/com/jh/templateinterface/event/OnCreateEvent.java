/*
 * Only its class marks it; the home's context has to be set with setContext before the event is
 * posted.
 */
package com.jh.templateinterface.event;

/**
 * A sliding home was created (its context): the template's handler fills its menu.
 */
public class OnCreateEvent extends TemplateEvent {

	public OnCreateEvent(String name, int type) {
		super(name, type);
	}
}
