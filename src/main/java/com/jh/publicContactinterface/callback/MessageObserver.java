/*
 * One call carries a whole list of messages, and the boolean answer is the observer's only way to
 * report back.
 */
package com.jh.publicContactinterface.callback;

import com.jh.publicContactinterface.model.MessageBody;

import java.util.List;

/**
 * Receives the public contacts' messages; true when it consumed them.
 */
public interface MessageObserver {

	boolean onMessage(List<MessageBody> messages);
}
