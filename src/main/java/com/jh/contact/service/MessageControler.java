/*
 * A singleton list of MessageObservers; onMessage calls each one in the order they registered, on
 * the caller's thread.
 */
package com.jh.contact.service;

import com.jh.publicContactinterface.callback.MessageObserver;
import com.jh.publicContactinterface.model.MessageBody;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the public contacts' messages to each registered observer.
 */
public class MessageControler {

	private static final MessageControler instance = new MessageControler();
	/**
	 * Copy-on-write, so observers can add or remove themselves during onMessage; the loop sees the
	 * list as it was when the loop began.
	 */
	private final List<MessageObserver> observers = new CopyOnWriteArrayList<MessageObserver>();

	public static MessageControler getInstance() {
		return instance;
	}

	public void addObserver(MessageObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(MessageObserver observer) {
		observers.remove(observer);
	}

	public void onMessage(List<MessageBody> messages) {
		for (MessageObserver observer : observers) {
			observer.onMessage(messages);
		}
	}
}
