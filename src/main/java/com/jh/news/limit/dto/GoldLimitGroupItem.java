/*
 * Data item filled from JSON; only the gold price has a getter.
 */
package com.jh.news.limit.dto;

/**
 * One gold group of a paid news item: the gold a reader pays for it.
 */
public class GoldLimitGroupItem {

	private String GroupId;
	private int Gold;

	public int getGold() {
		return Gold;
	}
}
