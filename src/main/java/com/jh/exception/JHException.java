/*
 * Unchecked, so tasks can throw it without declaring it; the cause constructor copies the cause's
 * message so the text is not lost.
 */
package com.jh.exception;

/**
 * The failure of a task or a server call; its message reaches BaseTask.fail.
 */
public class JHException extends RuntimeException {

	public JHException(String message) {
		super(message);
	}

	public JHException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
