/*
 * Serializable message holder filled through setters. Of its fields, only date (for ordering) and
 * the name and content used by toString are read here.
 */
package com.jh.ccp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message; messages sort by their date.
 */
public class ChatEntity implements Comparable<ChatEntity>, Serializable {

	/**
	 * A fixed version, so saved instances still read back after the class changes only compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String messageid;
	private String chatid;
	private String fromid;
	private String ownerid;
	private int chattype;
	private int filetype;
	private String content;
	private int issend;
	private int isfail;
	private Date date;
	private Date localDate;
	private String name;
	private String headerIcon;

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIssend(int issend) {
		this.issend = issend;
	}

	public void setIsfail(int isfail) {
		this.isfail = isfail;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setLocalDate(Date localDate) {
		this.localDate = localDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeaderIcon(String headerIcon) {
		this.headerIcon = headerIcon;
	}

	@Override
	public int compareTo(ChatEntity another) {
		// date must be set on both messages, or sorting throws NullPointerException. Earlier dates
		// order first, so Collections.sort puts the oldest message first.
		return date.compareTo(another.date);
	}

	/** How a screen lists the message: who sent it and what. */
	@Override
	public String toString() {
		// An unset name or content prints as null, for example null: hi.
		return name + ": " + content;
	}
}
