/*
 * Mirrors INewsArrive's single parentId and partId callback under a separate interface and method
 * name.
 */
package com.jh.commercia.task.interfac;

public interface INewsArriveForHomePaperActivityOnly {

	public void hasNewsForHomePaperActivityOnly(String parentId, String partId);
}
