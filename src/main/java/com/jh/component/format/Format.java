/*
 * An unchangeable holder of one layout type's home activity name, as read from format.xml.
 */
package com.jh.component.format;

/**
 * One format of the app's front end: the home activity of a layout type.
 */
public class Format {

	private final String activity;

	public Format(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}
}
