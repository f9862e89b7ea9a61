/*
 * Subclasses must implement only doTask; every other hook does nothing by default.
 * ConcurrenceExcutor reports failures only through fail(String).
 */
package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * One unit of work for a ConcurrenceExcutor: prepareTask runs on the main thread, doTask on a
 * worker, then success() or fail(message) on the main thread.
 */
public abstract class BaseTask {

	public void prepareTask(Void... params) {
	}

	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}

	public void fail(JHException e) {
	}
}
