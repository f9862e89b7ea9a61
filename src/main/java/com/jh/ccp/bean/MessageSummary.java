/*
 * Plain holder filled by setters, whose field names keep their capital first letter. Only the chat
 * id, title, content, owner and count can be read back here.
 */
package com.jh.ccp.bean;

import java.util.Date;

/**
 * One chat on the message page: its title, last content, unread count and time.
 */
public class MessageSummary {

	private String Chatid;
	private String ChatTitle;
	private int Chattype;
	private String Content;
	private int Filetype;
	private int State;
	private boolean Read;
	private String Ownerid;
	/**
	 * Holds the unread count, which is 0 until it is set.
	 */
	private int Count;
	private boolean Istop;
	private Date MessageDate;
	private String Header;

	public String getChatid() {
		return Chatid;
	}

	public void setChatid(String chatid) {
		Chatid = chatid;
	}

	public String getChatTitle() {
		return ChatTitle;
	}

	public void setChatTitle(String chatTitle) {
		ChatTitle = chatTitle;
	}

	public void setChattype(int chattype) {
		Chattype = chattype;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setFiletype(int filetype) {
		Filetype = filetype;
	}

	public void setState(int state) {
		State = state;
	}

	public void setRead(boolean read) {
		Read = read;
	}

	public String getOwnerid() {
		return Ownerid;
	}

	public void setOwnerid(String ownerid) {
		Ownerid = ownerid;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public void setIstop(boolean istop) {
		Istop = istop;
	}

	public void setMessageDate(Date messageDate) {
		MessageDate = messageDate;
	}

	public void setHeader(String header) {
		Header = header;
	}
}
