/*
 * Success carries the response DTO with its layout code; failure carries only a message, and the
 * shared manager forwards only success.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * The start screen's side of the start page ad: the ad loaded, or not.
 */
public interface IAdsFisrtPageCallBack {

	void loadAdsSuccess(AdvertiseResponseDTO dto, String layoutCode);

	void loadAdsFailed(String errMsg);
}
