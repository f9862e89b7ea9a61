/*
 * Schedules BaseTasks over a bounded set of short-lived threads. enqueue records the task in known
 * and raises a global counter, then on the main thread runs prepareTask and queues the task; a
 * worker is started only while fewer than maxThreads are running. Workers drain the shared waiting
 * list and exit when it is empty. Each result is posted back to the main thread, where the task
 * leaves known and success or fail runs before the counter drops. All list, set and thread-count
 * changes are made under this excutor's monitor.
 */
package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs BaseTasks on at most a given number of worker threads, in the order they were queued
 * (addTaskFirst puts a task in front of the waiting ones).
 */
public class ConcurrenceExcutor {

	private static ConcurrenceExcutor instance;
	/** Tasks queued on any excutor whose success or fail has not run yet. */
	private static final AtomicInteger unfinished = new AtomicInteger();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LinkedList<BaseTask> waiting = new LinkedList<BaseTask>();
	private final Set<BaseTask> known = new HashSet<BaseTask>();
	private final int maxThreads;
	private int threads;

	public ConcurrenceExcutor(int maxThreads) {
		// A request of 0 or less still gets one worker.
		this.maxThreads = Math.max(1, maxThreads);
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor(5);
		}
		return instance;
	}

	/** True while a task queued on any excutor has not ended. */
	public static boolean hasUnfinishedTasks() {
		return unfinished.get() > 0;
	}

	public void addTask(BaseTask task) {
		enqueue(task, false);
	}

	public void addTaskFirst(BaseTask task) {
		enqueue(task, true);
	}

	/**
	 * Presence follows BaseTask's equals and hashCode, so with the defaults only the same object
	 * counts. A task stays present until its posted success or fail has started.
	 */
	public void executeTaskIfNotExist(BaseTask task) {
		if (!hasTask(task)) {
			addTask(task);
		}
	}

	public synchronized boolean hasTask(BaseTask task) {
		return known.contains(task);
	}

	private void enqueue(final BaseTask task, final boolean first) {
		synchronized (this) {
			known.add(task);
		}
		// The task is counted before prepareTask runs, so hasUnfinishedTasks is already true while
		// the task waits for its turn on the main thread.
		unfinished.incrementAndGet();
		Runnable prepare = new Runnable() {
			@Override
			public void run() {
				task.prepareTask();
				synchronized (ConcurrenceExcutor.this) {
					if (first) {
						waiting.addFirst(task);
					} else {
						waiting.addLast(task);
					}
					if (threads < maxThreads) {
						threads++;
						new Thread(worker, "ConcurrenceExcutor").start();
					}
				}
			}
		};
		// prepareTask must run on the main thread. Called from the main thread it runs at once;
		// from any other thread it is posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			prepare.run();
		} else {
			mainHandler.post(prepare);
		}
	}

	private final Runnable worker = new Runnable() {
		@Override
		public void run() {
			while (true) {
				final BaseTask task;
				synchronized (ConcurrenceExcutor.this) {
					if (waiting.isEmpty()) {
						// The count is lowered and the worker exits in one locked step, so a task
						// queued right after sees the lower count and starts a new worker.
						threads--;
						return;
					}
					task = waiting.removeFirst();
				}
				String error = null;
				try {
					task.doTask();
				} catch (Exception e) {
					// Some exceptions carry no message; toString then gives at least the class
					// name, so a non-null message always marks a failure.
					error = e.getMessage() == null ? e.toString() : e.getMessage();
				}
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (ConcurrenceExcutor.this) {
							known.remove(task);
						}
						try {
							if (message == null) {
								task.success();
							} else {
								task.fail(message);
							}
						} finally {
							// Lowered in finally, so a success or fail that throws still ends the
							// task's count.
							unfinished.decrementAndGet();
						}
					}
				});
			}
		}
	};
}
