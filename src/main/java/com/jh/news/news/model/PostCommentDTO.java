/*
 * A plain Serializable holder passed between pages as an intent extra. Only the news id has a
 * getter here; the other two values can only be set.
 */
package com.jh.news.news.model;

import java.io.Serializable;

/**
 * A comment to be written on a news item: the news, the user it answers and the comment it answers
 * (all zeros for none).
 */
public class PostCommentDTO implements Serializable {

	private String NewId;
	private String ToUserId;
	private String ParentId;

	public String getNewId() {
		return NewId;
	}

	public void setNewId(String newId) {
		this.NewId = newId;
	}

	public void setToUserId(String toUserId) {
		this.ToUserId = toUserId;
	}

	public void setParentId(String parentId) {
		this.ParentId = parentId;
	}
}
