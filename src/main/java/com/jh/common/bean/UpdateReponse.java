/*
 * Has only getters, so instances come from parsing a server answer; the Message text arrives
 * together with the version and its download address.
 */
package com.jh.common.bean;

/**
 * The server's newest version of the app.
 */
public class UpdateReponse {

	private int VersionCode;
	private String VersionName;
	private String DownloadUrl;
	private String Message;

	public int getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public String getMessage() {
		return Message;
	}
}
