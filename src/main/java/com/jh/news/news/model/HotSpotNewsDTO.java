/*
 * Holds one hot spot as plain fields with getters and setters, and being Serializable it can
 * travel as an intent extra. Nothing here checks or converts values. AuthorityGroup and Gold are
 * kept as raw text, as in ReturnNewsDTO, and PublishMethod stays 0 until it is set.
 */
package com.jh.news.news.model;

import java.io.Serializable;

/**
 * One hot spot (turning picture item) of a part; the field names are the JSON keys.
 */
public class HotSpotNewsDTO implements Serializable {

	/**
	 * The capitalised field names are kept so they match the keys; renaming a field breaks parsing
	 * of that key.
	 */
	private String NewsId;
	private String NewsTitle;
	private String NewsPhoto;
	private String DetailUrl;
	private String ShareUrl;
	private int PublishMethod;
	private String AuthorityGroup;
	private String Gold;

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.NewsTitle = newsTitle;
	}

	public String getNewsPhoto() {
		return NewsPhoto;
	}

	public void setNewsPhoto(String newsPhoto) {
		this.NewsPhoto = newsPhoto;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.DetailUrl = detailUrl;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}

	public int getPublishMethod() {
		return PublishMethod;
	}

	public void setPublishMethod(int publishMethod) {
		this.PublishMethod = publishMethod;
	}

	public String getAuthorityGroup() {
		return AuthorityGroup;
	}

	public void setAuthorityGroup(String authorityGroup) {
		this.AuthorityGroup = authorityGroup;
	}

	public String getGold() {
		return Gold;
	}

	public void setGold(String gold) {
		this.Gold = gold;
	}
}
