/*
 * Part list for one paper. Apart from PaperId, which PartPages overwrites with the first-level
 * part id before storing, the fields are only read.
 */
package com.jh.news.v4;

import java.util.Date;
import java.util.List;

/**
 * The part list of a first-level part: the paper it belongs to, its parts (the first with its news
 * and hot spots) and the time the parts were last changed.
 */
public class PartListDTO {

	private String PaperId;
	private String PaperName;
	private Date ModifyTime;
	private List<PartDTO> PartList;

	public String getPaperId() {
		return PaperId;
	}

	public void setPaperId(String paperId) {
		PaperId = paperId;
	}

	public String getPaperName() {
		return PaperName;
	}

	public Date getModifyTime() {
		return ModifyTime;
	}

	public List<PartDTO> getPartList() {
		return PartList;
	}
}
