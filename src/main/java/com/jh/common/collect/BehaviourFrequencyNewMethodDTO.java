/*
 * The same frequencies with a location distance in place of the hour, matching the four values
 * that CollectConfig.setCollectFrequnceNew stores. That setter also pushes the distance to
 * JHLocationService.
 */
package com.jh.common.collect;

/**
 * The collect frequencies the server sets, with the location distance.
 */
public class BehaviourFrequencyNewMethodDTO {

	private int LocationFrequency;
	private int LoginFrequency;
	private int InterfaceFrequency;
	private int LocationDistance;

	public int getLocationFrequency() {
		return LocationFrequency;
	}

	public int getLoginFrequency() {
		return LoginFrequency;
	}

	public int getInterfaceFrequency() {
		return InterfaceFrequency;
	}

	public int getLocationDistance() {
		return LocationDistance;
	}

}
