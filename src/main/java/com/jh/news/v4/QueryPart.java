/*
 * Carries one part query's fields; the constructors fill them all at once, and setType can change
 * Type afterwards.
 */
package com.jh.news.v4;

import java.util.Date;

/**
 * The part news query sent to the server: Count items of PartId newer (Newold 0) or older
 * (Newold 1) than Datetime (the newest when null), with the edits since ModifyTime.
 */
public class QueryPart {

	private String PartId;
	private int Count;
	private Date Datetime;
	private int Newold;
	private Date ModifyTime;
	private String PaperId;
	private String ParentId;
	private int Type;
	private int OrderType;

	/**
	 * Leaves Type at the int default 0; use the nine-argument constructor or setType to give it a
	 * value.
	 */
	public QueryPart(String partId, int count, Date datetime, int newold, Date modifyTime, String paperId,
			String parentId, int orderType) {
		this.PartId = partId;
		this.Count = count;
		this.Datetime = datetime;
		this.Newold = newold;
		this.ModifyTime = modifyTime;
		this.PaperId = paperId;
		this.ParentId = parentId;
		this.OrderType = orderType;
	}

	public QueryPart(String partId, int count, Date datetime, int newold, Date modifyTime, String paperId,
			String parentId, int type, int orderType) {
		// Delegates first so every other field is set the same way, then sets Type, which the
		// shorter constructor leaves at 0.
		this(partId, count, datetime, newold, modifyTime, paperId, parentId, orderType);
		this.Type = type;
	}

	public int getNewold() {
		return Newold;
	}

	public Date getDatetime() {
		return Datetime;
	}

	public void setType(int type) {
		this.Type = type;
	}

	@Override
	public String toString() {
		// Lists every field, with the two Dates in Date's own toString form and a null field shown
		// as "null".
		return "QueryPart[PartId=" + PartId + ", Count=" + Count + ", Datetime=" + Datetime + ", Newold=" + Newold
				+ ", ModifyTime=" + ModifyTime + ", PaperId=" + PaperId + ", ParentId=" + ParentId + ", Type="
				+ Type + ", OrderType=" + OrderType + "]";
	}
}
