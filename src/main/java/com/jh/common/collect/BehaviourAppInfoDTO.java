/*
 * A plain holder of the app details that one behaviour session carries, filled through setters
 * before upload. SessionId and MainId also appear in the device part, and SessionId in the user
 * part. Several fields have only setters, because they are written for upload and never read back
 * here.
 */
package com.jh.common.collect;

/**
 * The app part of a behaviour session.
 */
public class BehaviourAppInfoDTO {

	private String UserId;
	private String AppId;
	private String AppVersion;
	private String AppSource;
	private String SessionId;
	private int MainId;
	private String RecodeTime;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String value) {
		UserId = value;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String value) {
		AppId = value;
	}

	public void setAppVersion(String value) {
		AppVersion = value;
	}

	public String getAppSource() {
		return AppSource;
	}

	public void setAppSource(String value) {
		AppSource = value;
	}

	public void setSessionId(String value) {
		SessionId = value;
	}

	public void setMainId(int value) {
		MainId = value;
	}

	public void setRecodeTime(String value) {
		RecodeTime = value;
	}

}
