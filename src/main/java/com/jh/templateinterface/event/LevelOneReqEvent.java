/*
 * Adds nothing to TemplateEvent; SlideMenuFragment.requestData posts it with an empty name and
 * type 0.
 */
package com.jh.templateinterface.event;

/**
 * A request for the first-level parts again (retry, another user): the template's handler answers it.
 */
public class LevelOneReqEvent extends TemplateEvent {

	public LevelOneReqEvent(String name, int type) {
		super(name, type);
	}
}
