/*
 * The message type is stored as TemplateEvent's type, and getMsgType returns that same field.
 */
package com.jh.templateinterface.event;

/**
 * A message of the socket connection; its type is the message type.
 */
public class SocketMsgEvent extends TemplateEvent {

	public SocketMsgEvent(String name, int msgType) {
		super(name, msgType);
	}

	public int getMsgType() {
		return type;
	}
}
