/*
 * A task that posts the app id to the version address and parses the answer into updateinfo. It
 * stores the answer and an update flag in JHApplication's statics before success runs. Subclasses
 * supply normalUpdate, which runs on success and can call getUpdateinfo and hasUpdate.
 */
package com.jh.common.update;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.JHApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.UpdateReponse;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.Collections;

/**
 * Asks the server for the app's newest version; success hands over to normalUpdate, where
 * hasUpdate tells whether it is newer than this one.
 */
public abstract class AutoCheckUpdateTask extends BaseTask {

	protected final Context context;
	private UpdateReponse updateinfo;

	public AutoCheckUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String result = ContextDTO.getWebClient().request(PublicUrls.GetAppVersion(),
					GsonUtil.format(Collections.singletonMap("appId", AppSystem.getInstance().getAppId())));
			updateinfo = GsonUtil.parseMessage(result, UpdateReponse.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
		// These statics are set in doTask, before success; UpdateFlag is 1 when the server's
		// version code is above the installed one, else 0.
		JHApplication.UpdateResponse = updateinfo;
		JHApplication.UpdateFlag = hasUpdate() ? 1 : 0;
	}

	@Override
	public void success() {
		normalUpdate();
	}

	public abstract void normalUpdate();

	public boolean hasUpdate() {
		// Only version codes are compared: a server 12 against an installed 11 is an update, and
		// 11 against 11 is not; a null parse result counts as no update.
		return updateinfo != null && updateinfo.getVersionCode() > AppSystem.getInstance().getVersionCode();
	}

	public UpdateReponse getUpdateinfo() {
		return updateinfo;
	}
}
