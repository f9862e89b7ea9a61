/*
 * A singleton list of AdvertiseMessageHandlers. hasMessage passes each message to every handler in
 * order and ignores the boolean each returns, so all handlers see it even after one consumes it.
 */
package com.jh.market.callback;

import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.service.AdvertiseMessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands advertise messages to each registered handler.
 */
public class MessageManager {

	private static final MessageManager instance = new MessageManager();
	/**
	 * Copy-on-write, so handlers can unregister while they are being called.
	 */
	private final List<AdvertiseMessageHandler> handlers = new CopyOnWriteArrayList<AdvertiseMessageHandler>();

	public static MessageManager getInstance() {
		return instance;
	}

	public void addHandler(AdvertiseMessageHandler handler) {
		handlers.add(handler);
	}

	public void removeHandler(AdvertiseMessageHandler handler) {
		handlers.remove(handler);
	}

	public void hasMessage(AdvertiseMessageDto dto) {
		for (AdvertiseMessageHandler handler : handlers) {
			handler.hasMessage(dto);
		}
	}
}
