/*
 * A separate MessageManager instance for precision messages, whose list is not shared with
 * MessageManager.getInstance(); addObserver and removeObserver just call addHandler and
 * removeHandler.
 */
package com.jh.market.callback;

import com.jh.contact.service.AdvertiseMessageHandler;

/**
 * Hands precision (targeted) advertise messages to each registered observer.
 */
public class PrecisionMessageHandler extends MessageManager {

	private static final PrecisionMessageHandler instance = new PrecisionMessageHandler();

	public static PrecisionMessageHandler getInstance() {
		return instance;
	}

	public void addObserver(AdvertiseMessageHandler handler) {
		addHandler(handler);
	}

	public void removeObserver(AdvertiseMessageHandler handler) {
		removeHandler(handler);
	}
}
