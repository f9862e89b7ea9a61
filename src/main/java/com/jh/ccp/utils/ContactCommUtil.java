/*
 * Fetches the scene list from the chat address's GetSenceList endpoint using the signed-in user
 * id. The raw answer is stored for that user in StoreUtils, where getSenceList returns it.
 * getSenceListFromNetWork runs the fetch on the shared ConcurrenceExcutor. loadSenceList does it
 * on the calling thread and lets a JHException reach the caller.
 */
package com.jh.ccp.utils;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.CCPAppinit;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.Collections;

/**
 * The scenes (public groups) that users other than org members see on the contact page.
 */
public class ContactCommUtil {

	/** Fetches the scenes in the background, then redraws the screens. */
	public static void getSenceListFromNetWork(final Context context) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				loadSenceList(context);
			}

			@Override
			public void success() {
				// Screens learn of the new list only through notifyHandlers and reread it from
				// StoreUtils.
				CCPAppinit.getInstance(context).notifyHandlers();
			}
		});
	}

	/** Fetches the scenes from the server and keeps them for the user. */
	public static void loadSenceList(Context context) throws JHException {
		String userId = OrgUserInfoDTO.getInstance().getUserId();
		String answer = new JHHttpClient().request(AddressConfig.getInstance().getAddress("ChatAddress") + "GetSenceList",
				GsonUtil.format(Collections.singletonMap("UserId", userId)));
		// Stored unparsed, so whatever the server answers replaces the previous list.
		StoreUtils.getInstance().setSenceList(context, userId, answer);
	}
}
