/*
 * Carries only TemplateEvent's name and type; its class is what marks it.
 */
package com.jh.templateinterface.event;

/**
 * The start screen is up: the template's handler loads the list ads.
 */
public class AdvertisingEvent extends TemplateEvent {

	public AdvertisingEvent(String name, int type) {
		super(name, type);
	}
}
