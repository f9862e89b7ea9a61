/*
 * One shared registry: screens add and remove callbacks, and messageArrive tells each of them in
 * the order they were added.
 */
package com.jh.square.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks told when a square message arrives.
 */
public class MessageRegister {

	private static final MessageRegister instance = new MessageRegister();
	/**
	 * Copy-on-write lets a callback add or remove callbacks while messageArrive is looping; the
	 * loop sees the list as it was when the loop began.
	 */
	private final List<IMessageArriveCallBack> callbacks = new CopyOnWriteArrayList<IMessageArriveCallBack>();

	public static MessageRegister getInstance() {
		return instance;
	}

	public void addCallback(IMessageArriveCallBack callback) {
		// Duplicates are allowed: a callback added twice is told twice, and one removeCallback
		// call drops only one copy.
		callbacks.add(callback);
	}

	public void removeCallback(IMessageArriveCallBack callback) {
		callbacks.remove(callback);
	}

	public void messageArrive() {
		for (IMessageArriveCallBack callback : callbacks) {
			callback.messageArrive();
		}
	}
}
