/*
 * Asks the ad module for count ads of adType in doTask, and reports only whether any came, through
 * the optional ITurnADsLoad listener in success or fail.
 */
package com.jh.news.v4.ads;

import com.DependencyManage.AdvertisementReflection;
import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.List;

/**
 * Loads the ads of one type (22 stream, 23 banner) through the ad module.
 */
public class LoadADsTask extends BaseTask {

	private final int count;
	private final int adType;
	private ITurnADsLoad turnADsLoad;

	public LoadADsTask(int count, int adType) {
		this.count = count;
		this.adType = adType;
	}

	/**
	 * Optional: with no listener set, success and fail do nothing.
	 */
	public void setTurnADsLoad(ITurnADsLoad turnADsLoad) {
		this.turnADsLoad = turnADsLoad;
	}

	@Override
	public void doTask() throws JHException {
		// The returned ads are not kept; only whether the list has any entries matters.
		List<AdvertiseResponseDTO> ads = AdvertisementReflection.executeLoadAdvertise(count, adType);
		if (ads == null || ads.isEmpty()) {
			// A null or empty list ends doTask with an exception instead of a normal return.
			throw new JHException("no ads");
		}
	}

	@Override
	public void success() {
		if (turnADsLoad != null) {
			turnADsLoad.LoadADsSuccess();
		}
	}

	@Override
	public void fail(String errorMessage) {
		// The error message is dropped; the listener learns only that loading failed.
		if (turnADsLoad != null) {
			turnADsLoad.LoadADsFailed();
		}
	}
}
