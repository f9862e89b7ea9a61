/*
 * Has only getters, with no setters or constructor arguments, so every field stays null or 0
 * unless it is filled from outside the class.
 */
package com.jh.platformComponentInterface.model;

/**
 * One item of a platform message: a news link (title, description, picture, address) or a text.
 */
public class MessageItemModel {

	private String ParentId;
	private String OwnerId;
	/**
	 * MsgType and Filetype are plain int codes; no values for them are defined in this class.
	 */
	private int MsgType;
	private int Filetype;
	private String Title;
	private String Description;
	private String Content;
	private String PicUrl;
	private String Url;

	public String getParentId() {
		return ParentId;
	}

	public String getOwnerId() {
		return OwnerId;
	}

	public int getMsgType() {
		return MsgType;
	}

	public int getFiletype() {
		return Filetype;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getContent() {
		return Content;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getUrl() {
		return Url;
	}
}
