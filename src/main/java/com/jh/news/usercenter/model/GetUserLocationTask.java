/*
 * doTask reads the last fix and throws a JHException when there is none, so the task fails without
 * sending a request. Otherwise it posts UserId, Latitude and Longitude to the user centre's
 * SaveUserLocation address. The reply is not read.
 */
package com.jh.news.usercenter.model;

import android.location.Location;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.location.JHLocationService;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the signed-in user's last known location (JHLocationService's last fix) to the server;
 * without a fix nothing is sent.
 */
public class GetUserLocationTask extends BaseTask {

	@Override
	public void doTask() throws JHException {
		Location location = JHLocationService.getLastLocation();
		if (location == null) {
			// Throwing instead of returning makes the task take its failure path rather than
			// report success.
			throw new JHException("no location yet");
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("UserId", ContextDTO.getUserId());
		body.put("Latitude", location.getLatitude());
		body.put("Longitude", location.getLongitude());
		try {
			ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("UserCenterAddress")
					+ "SaveUserLocation", GsonUtil.format(body));
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
	}
}
