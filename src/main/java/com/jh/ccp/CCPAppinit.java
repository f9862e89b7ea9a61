/*
 * Per-application singleton that is rebuilt when a different application context arrives. It holds
 * chat settings, screens to redraw and the shared user lists. The user lists are static, so a
 * rebuild keeps them. Handlers live in a CopyOnWriteArrayList, so a handler may add or remove
 * itself during notifyHandlers without disturbing the loop. logIn hands the socket opening to the
 * shared ConcurrenceExcutor, while logOut runs on the caller's thread.
 */
package com.jh.ccp;

import android.content.Context;
import android.content.Intent;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.chatPlatformInterface.model.CCPAppConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.messagecenter.protocal.SocketException;
import com.jh.platformComponentInterface.Interface.INotify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat module's state: the organisation's users (and the marked, forbidden ones) as the
 * contact page last had them, the group size limit, whether a notice goes to foreigners, the
 * screens to redraw when chat data changes, and sign-in and sign-out.
 */
public class CCPAppinit {

	/**
	 * These are plain ArrayLists with no locking of their own.
	 */
	public static List<OrgUserInfoDTO> mUserList = new ArrayList<OrgUserInfoDTO>();
	public static List<OrgUserInfoDTO> mMarkUserList = new ArrayList<OrgUserInfoDTO>();

	private static CCPAppinit instance;
	private final Context context;
	private final List<INotify> notifyHandlers = new CopyOnWriteArrayList<INotify>();
	private int groupMax;
	private boolean noticeForeign;

	private CCPAppinit(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CCPAppinit getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CCPAppinit(context);
		}
		return instance;
	}

	public void addNotifyHandler(INotify handler) {
		notifyHandlers.add(handler);
	}

	public void removeNotifyHandler(INotify handler) {
		notifyHandlers.remove(handler);
	}

	public void notifyHandlers() {
		for (INotify handler : notifyHandlers) {
			handler.notifyView();
		}
	}

	public void setGroupMax(int groupMax) {
		this.groupMax = groupMax;
	}

	public void setNoticeForeign(boolean noticeForeign) {
		this.noticeForeign = noticeForeign;
	}

	/**
	 * Signs the session's user in on the chat server, on a worker: its answer keeps their status code
	 * and manager flag, which the chat home reads when it is built.
	 */
	public void logIn() {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() {
				try {
					// doTask catches SocketException itself, so a failed connection still ends in
					// the task's default success, not fail.
					PlatformPlug_in.getInstance().openSocket(context, true, CCPAppConfig.getAppId());
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Signs the user out: the session (kept as text only when keepAccount), the org user and, when
	 * closeConnection, the chat connection; the sign-out is broadcast.
	 */
	public void logOut(boolean keepAccount, boolean closeConnection) {
		SharedPreferencesUtil session = SharedPreferencesUtil.getInstance();
		// The session is rewritten either way with false as the second argument; keepAccount only
		// chooses between the current session and null.
		session.saveSession(keepAccount ? session.getSession() : null, false);
		ContextDTO.setCurrent(null);
		// Drops the stored JSON, so a later OrgUserInfoDTO.getInstance builds the user from
		// ContextDTO.
		OrgUserInfoDTO.setInstance(null);
		if (closeConnection) {
			CCPSocketApi.getInstance(context).close();
		}
		// setPackage limits the broadcast to this app's own receivers, which read the
		// login_content extra.
		context.sendBroadcast(new Intent(ILoginService.LOGIN_ACTION).setPackage(context.getPackageName())
				.putExtra("login_content", 2));
	}
}
