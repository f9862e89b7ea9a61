/*
 * A plain holder of the device details for a behaviour session: model, OS and OS version, screen
 * resolution, serial and MAC address. It also carries the app id, record time, session id and main
 * id shared with the session's other parts. Most fields have only setters because they are filled
 * for upload; getAppId and getMacAddress let callers read those two back.
 */
package com.jh.common.collect;

/**
 * The device part of a behaviour session.
 */
public class BehaviourEquipmentInfoDTO {

	private String EquipmentModels;
	private String EquipmentOS;
	private String EquipmentScreenResolution;
	private String EquipmentOSVersion;
	private String EquipmentSer;
	private String AppId;
	private String RecodeTime;
	private String MacAddress;
	private String SessionId;
	private int MainId;

	public void setEquipmentModels(String value) {
		EquipmentModels = value;
	}

	public void setEquipmentOS(String value) {
		EquipmentOS = value;
	}

	public void setEquipmentScreenResolution(String value) {
		EquipmentScreenResolution = value;
	}

	public void setEquipmentOSVersion(String value) {
		EquipmentOSVersion = value;
	}

	public void setEquipmentSer(String value) {
		EquipmentSer = value;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String value) {
		AppId = value;
	}

	public void setRecodeTime(String value) {
		RecodeTime = value;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String value) {
		MacAddress = value;
	}

	public void setSessionId(String value) {
		SessionId = value;
	}

	public void setMainId(int value) {
		MainId = value;
	}

}
