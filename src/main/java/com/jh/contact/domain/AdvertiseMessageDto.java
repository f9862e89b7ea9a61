/*
 * A read-only holder of an advertise message's Title and Content; it has no setters.
 */
package com.jh.contact.domain;

/**
 * An advertise message pushed to the user.
 */
public class AdvertiseMessageDto {

	private String Title;
	private String Content;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
