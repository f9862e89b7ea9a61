/*
 * Four fields set through setters; none of them is read in this class.
 */
package com.jh.ccp.bean;

/**
 * A link card sent as a chat message's content (filetype 5).
 */
public class NoticeLinkTypeDTO {

	private String Title;
	private String FirstPicUrl;
	private String WebContent;
	private String Url;

	public void setTitle(String title) {
		Title = title;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		FirstPicUrl = firstPicUrl;
	}

	public void setWebContent(String webContent) {
		WebContent = webContent;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
