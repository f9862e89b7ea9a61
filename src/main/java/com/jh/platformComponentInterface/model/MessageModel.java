/*
 * Holds one message with its send time and its items; Count and ItemModels are separate fields, so
 * nothing here keeps Count equal to the list's size.
 */
package com.jh.platformComponentInterface.model;

import java.util.Date;
import java.util.List;

/**
 * A news or text message of the platform: msgType 0 news by title, 1 by description, 2 text.
 */
public class MessageModel {

	private int MsgType;
	private int Count;
	private Date Sendtime;
	private List<MessageItemModel> ItemModels;

	public int getMsgType() {
		return MsgType;
	}

	public int getCount() {
		return Count;
	}

	public Date getSendtime() {
		return Sendtime;
	}

	public List<MessageItemModel> getItemModels() {
		return ItemModels;
	}
}
