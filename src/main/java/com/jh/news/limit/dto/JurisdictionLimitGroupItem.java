/*
 * Data item filled from JSON; only its group id is read, to match against the user's groups.
 */
package com.jh.news.limit.dto;

/**
 * One authority (jurisdiction) group of a limited news item: only its members may read the item.
 */
public class JurisdictionLimitGroupItem {

	private String GroupId;
	private String GroupName;

	public String getGroupId() {
		return GroupId;
	}
}
