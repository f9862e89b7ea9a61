/*
 * Holds a title and content behind getters only; both stay null unless the fields are filled from
 * outside.
 */
package com.jh.publicContactinterface.model;

/**
 * A message of a public contact (a scene or square).
 */
public class MessageBody {

	private String Title;
	private String Content;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
