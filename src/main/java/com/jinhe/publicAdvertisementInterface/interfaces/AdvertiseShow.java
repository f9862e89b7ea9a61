/*
 * Implementers receive the RelativeLayout holding the ad together with an int count of seconds.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import android.widget.RelativeLayout;

/**
 * Told by the ad module that its ad view is showing, and for how many seconds.
 */
public interface AdvertiseShow {

	void advertiseShowing(RelativeLayout advertiseView, int second);
}
