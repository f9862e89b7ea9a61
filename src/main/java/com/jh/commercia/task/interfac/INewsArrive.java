/*
 * Listener contract with a single method that receives a parentId and a partId.
 */
package com.jh.commercia.task.interfac;

public interface INewsArrive {

	public void hasNews(String parentId, String partId);
}
