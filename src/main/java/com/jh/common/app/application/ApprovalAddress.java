/*
 * Reads the isApproval setting once in init. The flag stays false until init runs, and a missing
 * value or any value other than "true" also gives false.
 */
package com.jh.common.app.application;

import android.content.Context;

/**
 * Whether this build is the one under a store's approval (isApproval in assets/appId.xml).
 */
public class ApprovalAddress {

	private static final ApprovalAddress instance = new ApprovalAddress();
	private boolean approvalFlag;

	public static ApprovalAddress getInstance() {
		return instance;
	}

	public void init(Context context) {
		approvalFlag = Boolean.parseBoolean(AppSystem.getInstance().readXMLFromAssets("appId.xml", "isApproval"));
	}

	public boolean isApprovalFlag() {
		return approvalFlag;
	}
}
