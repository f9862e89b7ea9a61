/*
 * Data has no setter, so the class never fills it itself and getData can return null.
 */
package com.jh.news.v4;

import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

/**
 * The server's answer to a news sync: the items of a part that were changed or taken back.
 */
public class SyncNewsDTO {

	private List<ReturnNewsDTO> Data;

	public List<ReturnNewsDTO> getData() {
		return Data;
	}
}
