/*
 * Data item filled from JSON; its group id is compared with the authority groups.
 */
package com.jh.news.limit.dto;

/**
 * One group of the app that the signed-in user belongs to, as the server lists them.
 */
public class ReturnAppGroupDTO {

	private String GroupId;
	private String GroupName;

	public String getGroupId() {
		return GroupId;
	}
}
