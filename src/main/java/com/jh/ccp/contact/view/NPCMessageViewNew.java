/*
 * Keeps text rows for pushed public-contact and advertise messages, each as title and content on
 * two lines with the newest at the top. It supplies them to MessageView through the addRows
 * override, and every change calls showRows.
 */
package com.jh.ccp.contact.view;

import android.content.Context;

import com.jh.ccp.view.MessageView;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.publicContactinterface.model.MessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The message page of users outside the organisation's members (code 2): the chats, and above
 * them the public contacts' and advertise messages that arrived.
 */
public class NPCMessageViewNew extends MessageView {

	private final List<String> sessions = new ArrayList<String>();

	public NPCMessageViewNew(Context context) {
		super(context);
	}

	public void refreshSessionList(List<MessageBody> messages) {
		for (MessageBody message : messages) {
			// Each body is inserted at index 0, so within one batch the last body ends up first.
			// Rows from earlier calls stay below the new ones.
			sessions.add(0, message.getTitle() + "\n" + message.getContent());
		}
		showRows();
	}

	public void hasMessage(AdvertiseMessageDto dto) {
		sessions.add(0, dto.getTitle() + "\n" + dto.getContent());
		showRows();
	}

	@Override
	protected void addRows(List<String> rows) {
		rows.addAll(sessions);
	}
}
