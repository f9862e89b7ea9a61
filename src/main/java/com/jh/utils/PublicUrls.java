/*
 * Builds each address by reading the configured base from AddressConfig on every call and
 * appending the method name.
 */
package com.jh.utils;

import com.jh.common.app.application.AddressConfig;

/**
 * The addresses of the shared server calls.
 */
public class PublicUrls {

	private static String behaviour(String method) {
		// Nothing is inserted between the base and the name, so the configured base must end with
		// its own separator.
		return AddressConfig.getInstance().getAddress("BehaviourAddress") + method;
	}

	public static String GetBehaviourFrequency() {
		return behaviour("GetBehaviourFrequency");
	}

	public static String GetBehaviourDistance() {
		return behaviour("GetBehaviourDistance");
	}

	public static String UploadDataForLogin() {
		return behaviour("UploadDataForLogin");
	}

	public static String UploadErrorLog() {
		return behaviour("UploadErrorLog");
	}

	public static String GetAppVersion() {
		return AddressConfig.getInstance().getAddress("UpdateAddress") + "GetAppVersion";
	}
}
