/*
 * A singleton list of pending upload tasks guarded by the instance lock, which callers can count
 * or empty.
 */
package com.jh.common.upload;

import com.jh.app.util.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of the app's uploads (the disclosure module's files) that are not sent yet. Nothing in
 * this part of the program queues one.
 */
public class UpLoadService {

	private static final UpLoadService instance = new UpLoadService();
	private final List<BaseTask> tasks = new ArrayList<BaseTask>();

	public static UpLoadService getInstance() {
		return instance;
	}

	/**
	 * Synchronized with cancelAll, so a count never sees a half-cleared list.
	 */
	public synchronized int getTaskSize() {
		return tasks.size();
	}

	/** Drops every upload that is not sent yet. */
	public synchronized void cancelAll() {
		tasks.clear();
	}
}
