/*
 * A read-only server answer with three collect frequencies and a location hour, matching the four
 * values that CollectConfig.setCollectFrequnce stores.
 */
package com.jh.common.collect;

/**
 * The collect frequencies the server sets, with the location hour.
 */
public class BehaviourFrequencyDTO {

	private int LocationFrequency;
	private int LoginFrequency;
	private int InterfaceFrequency;
	private int LocationHour;

	public int getLocationFrequency() {
		return LocationFrequency;
	}

	public int getLoginFrequency() {
		return LoginFrequency;
	}

	public int getInterfaceFrequency() {
		return InterfaceFrequency;
	}

	public int getLocationHour() {
		return LocationHour;
	}

}
