package com.jh.exception;

/**
 * The checked failure of a task or a server call; its message reaches BaseTask.fail.
 */
public class JHException extends Exception {

	public JHException(String message) {
		super(message);
	}

	public JHException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
