/*
 * FinishDBTask is the only callback type here; finish receives an untyped result that the caller
 * must cast.
 */
package com.jh.persistence.db;

/**
 * Database helpers hand their results to a FinishDBTask.
 */
public class DBExecutorHelper {

	public interface FinishDBTask {
		void finish(Object result);
	}
}
