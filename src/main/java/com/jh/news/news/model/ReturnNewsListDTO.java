/*
 * Wraps the server's list under NewsInfoDTOs. The field starts as an empty list, so a freshly
 * built object reads as empty rather than null, though the setter can still put null back.
 */
package com.jh.news.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of news items as the server sends it.
 */
public class ReturnNewsListDTO implements Serializable {

	private List<ReturnNewsDTO> NewsInfoDTOs = new ArrayList<ReturnNewsDTO>();

	public List<ReturnNewsDTO> getNewsInfoDTOs() {
		return NewsInfoDTOs;
	}

	public void setNewsInfoDTOs(List<ReturnNewsDTO> newsInfoDTOs) {
		this.NewsInfoDTOs = newsInfoDTOs;
	}
}
