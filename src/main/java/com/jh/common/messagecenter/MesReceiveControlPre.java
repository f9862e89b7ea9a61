/*
 * Writes the feedback and push switches into the private mesreceive preferences. getInstance makes
 * a new wrapper on each call over the same file, so the object holds no state of its own.
 */
package com.jh.common.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which messages the app receives (feedback answers, pushes), kept in the "mesreceive" preferences.
 */
public class MesReceiveControlPre {

	private final SharedPreferences preferences;

	private MesReceiveControlPre(Context context) {
		preferences = context.getSharedPreferences("mesreceive", Context.MODE_PRIVATE);
	}

	public static MesReceiveControlPre getInstance(Context context) {
		return new MesReceiveControlPre(context);
	}

	public void setFeedbackMessageEnable(boolean enable) {
		// commit returns only after the write, so the switch is stored before the call ends.
		preferences.edit().putBoolean("feedback", enable).commit();
	}

	public void setPushMessageEnable(boolean enable) {
		preferences.edit().putBoolean("push", enable).commit();
	}
}
