/*
 * A second MessageControler instance with its own observer list for square messages; this
 * getInstance hides the parent's.
 */
package com.jh.contact.util;

import com.jh.contact.service.MessageControler;

/**
 * Hands the squares' messages to each registered observer.
 */
public class SquareMessageHandler extends MessageControler {

	private static final SquareMessageHandler instance = new SquareMessageHandler();

	public static SquareMessageHandler getInstance() {
		return instance;
	}
}
