/*
 * Formats the sessions as JSON and posts them to the UploadDataForLogin address; a missing app
 * context comes out as a JHException wrapping the UnInitiateException.
 */
package com.jh.common.collect;

import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.List;

/**
 * Sends behaviour sessions to the behaviour server.
 */
public class CollectService {

	public static void uploadDataForLogin(List<BehaviourSessionDTO> sessions) throws JHException {
		try {
			ContextDTO.getWebClient().request(PublicUrls.UploadDataForLogin(), GsonUtil.format(sessions));
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
	}
}
