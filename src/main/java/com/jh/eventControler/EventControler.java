/*
 * A process-wide EventBus instance separate from EventBus.getDefault(), so subscribers must
 * register on this one to get its events.
 */
package com.jh.eventControler;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus.
 */
public class EventControler extends EventBus {

	private static final EventControler defaultInstance = new EventControler();

	public static EventControler getDefault() {
		return defaultInstance;
	}
}
