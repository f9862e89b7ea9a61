/*
 * Supplies the chat module's app id, read again from AppSystem's settings on each call.
 */
package com.jh.chatPlatformInterface.model;

import com.jh.common.app.application.AppSystem;

/**
 * The chat module's settings: the app it signs in for.
 */
public class CCPAppConfig {

	public static String getAppId() {
		return AppSystem.getInstance().getAppId();
	}
}
