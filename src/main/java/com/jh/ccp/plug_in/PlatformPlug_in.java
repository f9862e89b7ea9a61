/*
 * Single shared hub between the platform and the chat module. openSocket asks CCPSocketApi to
 * connect as the signed-in user. CCPMessageHandler passes the pushes it does not handle itself to
 * handle, which calls the logo listener or every news listener. The forward and read listeners are
 * only stored here and returned by their getters for the news chat screen to call.
 */
package com.jh.ccp.plug_in;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.common.messagecenter.protocal.SocketException;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.model.MessageModel;
import com.jh.util.GsonUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform plug-in: opens the chat connection for the signed-in user and hands the platform's
 * pushes (company logo, news and text messages) to its listeners. Its news chat screen reports
 * forwarded and read messages through the forward and read listeners.
 */
public class PlatformPlug_in {

	private static final PlatformPlug_in instance = new PlatformPlug_in();
	/**
	 * Copy-on-write, so a listener can add or remove itself while handle iterates without breaking
	 * the loop.
	 */
	private final List<IMessageListener.INewsMSGListener> newsListeners = new CopyOnWriteArrayList<IMessageListener.INewsMSGListener>();
	/**
	 * Single slots: setting a listener replaces the previous one, and null turns that push off.
	 */
	private IMessageListener.ILogoListener logoListener;
	private IMessageListener.OnMsgForwardListener forwardListener;
	private IMessageListener.OnMsgReadListener readListener;

	public static PlatformPlug_in getInstance() {
		return instance;
	}

	/** Connects to the chat server as the signed-in user; anew drops an open connection first. */
	public void openSocket(Context context, boolean anew, String appId) throws SocketException {
		if (anew) {
			// Closing first makes connect see no socket and always open a new one. Without anew,
			// connect returns early when already connected as the same user.
			CCPSocketApi.getInstance(context).close();
		}
		CCPSocketApi.getInstance(context).connect(OrgUserInfoDTO.getInstance().getUserId(), appId);
	}

	public void setLogoListener(IMessageListener.ILogoListener listener) {
		logoListener = listener;
	}

	public void addNewsMSGListener(IMessageListener.INewsMSGListener listener) {
		newsListeners.add(listener);
	}

	public void removeNewsMSGListener(IMessageListener.INewsMSGListener listener) {
		newsListeners.remove(listener);
	}

	public void setOnMsgForwardListener(IMessageListener.OnMsgForwardListener listener) {
		forwardListener = listener;
	}

	public IMessageListener.OnMsgForwardListener getOnMsgForwardListener() {
		return forwardListener;
	}

	public void setOnMsgReadListener(IMessageListener.OnMsgReadListener listener) {
		readListener = listener;
	}

	public IMessageListener.OnMsgReadListener getOnMsgReadListener() {
		return readListener;
	}

	/** A push of type Logo, News or Text. */
	public void handle(JsonObject message) {
		String type = message.get("Type").getAsString();
		// A Logo with no listener set, and any type other than the three named, is dropped.
		if ("Logo".equals(type) && logoListener != null) {
			logoListener.onLogo(message.get("Name").getAsString(), message.get("Url").getAsString());
		} else if ("News".equals(type) || "Text".equals(type)) {
			// Parsed once, and the same model object is passed to every listener.
			MessageModel model = GsonUtil.parseMessage(message.get("Message").toString(), MessageModel.class);
			for (IMessageListener.INewsMSGListener listener : newsListeners) {
				if ("News".equals(type)) {
					listener.onNewsMSG(model);
				} else {
					// Text passes false as the second argument.
					listener.onTextMSG(model, false);
				}
			}
		}
	}
}
