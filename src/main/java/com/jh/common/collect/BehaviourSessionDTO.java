/*
 * Groups the device, app and user parts with a SessionType number. CollectConfig keeps lists of
 * these as JSON and CollectService uploads them. Only the user part has a getter.
 */
package com.jh.common.collect;

/**
 * One behaviour session as uploaded: device, app or user info and its type.
 */
public class BehaviourSessionDTO {

	private BehaviourEquipmentInfoDTO EquipmentInfo;
	private BehaviourAppInfoDTO AppInfo;
	private BehaviourUserInfoDTO UserInfo;
	private int SessionType;

	public void setEquipmentInfo(BehaviourEquipmentInfoDTO value) {
		EquipmentInfo = value;
	}

	public void setAppInfo(BehaviourAppInfoDTO value) {
		AppInfo = value;
	}

	public BehaviourUserInfoDTO getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(BehaviourUserInfoDTO value) {
		UserInfo = value;
	}

	public void setSessionType(int value) {
		SessionType = value;
	}

}
