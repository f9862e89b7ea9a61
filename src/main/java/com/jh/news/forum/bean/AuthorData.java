/*
 * Serializable data holder for a forum post's author, filled from JSON and read only through
 * getters.
 */
package com.jh.news.forum.bean;

import java.io.Serializable;

/**
 * The author of a forum post as the server sends it (field names are the JSON keys). Sex: 0
 * unknown, 1 female, 2 male.
 */
public class AuthorData implements Serializable {

	/**
	 * Because the field names are the JSON keys, renaming a field stops its value from being
	 * parsed.
	 */
	private String UserId;
	private String UserName;
	private String Photo;
	private String Personalized;
	private int Sex;
	private String LiveCity;

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getPersonalized() {
		return Personalized;
	}

	public int getSex() {
		return Sex;
	}

	public String getLiveCity() {
		return LiveCity;
	}
}
