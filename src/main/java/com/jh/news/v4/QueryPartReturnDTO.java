/*
 * Holds the lists and time of one answer; NewsInfoDTOs and HotSpot have setters, while EditParts
 * and Modifytime have only getters, so nothing in this class fills them.
 */
package com.jh.news.v4;

import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.Date;
import java.util.List;

/**
 * The server's answer to a QueryPart: the part's news and hot spots, the part edits since the
 * query's modify time and the new modify time.
 */
public class QueryPartReturnDTO {

	private List<ReturnNewsDTO> NewsInfoDTOs;
	private List<HotSpotNewsDTO> HotSpot;
	private List<EditPartInfo> EditParts;
	private Date Modifytime;

	public List<ReturnNewsDTO> getNewsInfoDTOs() {
		return NewsInfoDTOs;
	}

	public void setNewsInfoDTOs(List<ReturnNewsDTO> newsInfoDTOs) {
		this.NewsInfoDTOs = newsInfoDTOs;
	}

	public List<HotSpotNewsDTO> getHotSpot() {
		return HotSpot;
	}

	public void setHotSpot(List<HotSpotNewsDTO> hotSpot) {
		this.HotSpot = hotSpot;
	}

	public List<EditPartInfo> getEditParts() {
		// May return null, since the list is never created here.
		return EditParts;
	}

	public Date getModifytime() {
		return Modifytime;
	}
}
