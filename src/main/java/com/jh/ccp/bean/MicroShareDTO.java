/*
 * Holds only a title, which has a getter but no setter here.
 */
package com.jh.ccp.bean;

/**
 * A micro share that a colleague posted.
 */
public class MicroShareDTO {

	private String Title;

	public String getTitle() {
		return Title;
	}
}
