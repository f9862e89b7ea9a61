/*
 * A checked exception made from a message or a cause; it is not java.net.SocketException, so
 * imports must name this package.
 */
package com.jh.common.messagecenter.protocal;

/**
 * The chat connection is missing or broke.
 */
public class SocketException extends Exception {

	public SocketException(String message) {
		super(message);
	}

	public SocketException(Throwable cause) {
		super(cause);
	}
}
