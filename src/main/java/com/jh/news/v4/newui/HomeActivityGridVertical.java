/*
 * Reuses the whole grid home and only sets its column count to one.
 */
package com.jh.news.v4.newui;

/**
 * The vertical grid home: the grid home's cells one under another.
 */
public class HomeActivityGridVertical extends HomeActivityGrid {

	@Override
	protected int columns() {
		return 1;
	}
}
