/*
 * A plain holder of the user details for a behaviour session: session, user and app ids, user
 * type, network type and IUAccount. All fields are set for upload; only the user id, app id and
 * network type can be read back.
 */
package com.jh.common.collect;

/**
 * The user part of a behaviour session.
 */
public class BehaviourUserInfoDTO {

	private String SessionId;
	private String UserId;
	private String AppId;
	private String UserType;
	private String NetType;
	private String IUAccount;

	public void setSessionId(String value) {
		SessionId = value;
	}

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

	public void setUserType(String value) {
		UserType = value;
	}

	public String getNetType() {
		return NetType;
	}

	public void setNetType(String value) {
		NetType = value;
	}

	public void setIUAccount(String value) {
		IUAccount = value;
	}

}
