/*
 * One shared instance holds the last callback set and forwards a successful load to it; while none
 * is set, the result is dropped.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * Hands the start page ad that the ad module loaded to the start screen showing now.
 */
public class AdsFisrtPageCallBackManager {

	private static final AdsFisrtPageCallBackManager instance = new AdsFisrtPageCallBackManager();
	private IAdsFisrtPageCallBack current;

	public static AdsFisrtPageCallBackManager getInstance() {
		return instance;
	}

	/**
	 * Each call replaces the previous callback, and passing null stops forwarding.
	 */
	public void setCurrentActivity(IAdsFisrtPageCallBack callBack) {
		current = callBack;
	}

	public void loadAdsSuccess(AdvertiseResponseDTO dto, String layoutCode) {
		if (current != null) {
			current.loadAdsSuccess(dto, layoutCode);
		}
	}
}
