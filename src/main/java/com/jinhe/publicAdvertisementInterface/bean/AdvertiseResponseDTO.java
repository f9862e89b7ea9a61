/*
 * A mutable bean holding an ad's id and title, with a getter and setter for each; LoadADsTask only
 * checks whether a list of them is empty.
 */
package com.jinhe.publicAdvertisementInterface.bean;

/**
 * One ad as the ad module hands it on.
 */
public class AdvertiseResponseDTO {

	private String AdvertiseId;
	private String Title;

	public String getAdvertiseId() {
		return AdvertiseId;
	}

	public void setAdvertiseId(String advertiseId) {
		AdvertiseId = advertiseId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
