/*
 * Turns each JSON object the chat socket reads into local state and callbacks. handle posts the
 * object to the main looper, so dispatch always runs on the main thread in arrival order. dispatch
 * branches on Type, writes chat summaries through SummaryDao, replaces the shared user list and
 * calls whichever listeners the screens have set. Listener fields are plain setters on the single
 * instance, so the last screen to set one replaces the previous one. Types that match no branch
 * end in PlatformPlug_in.handle.
 */
package com.jh.ccp.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jh.ccp.CCPAppinit;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.MicroShareDTO;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.ccp.utils.StoreUtils;
import com.jh.ccp.view.ContactView;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.service.MessageControler;
import com.jh.contact.util.SquareMessageHandler;
import com.jh.market.callback.MessageManager;
import com.jh.market.callback.PrecisionMessageHandler;
import com.jh.publicContactinterface.model.MessageBody;
import com.jh.square.message.MessageRegister;
import com.jh.util.GsonUtil;

import java.util.Date;
import java.util.List;

/**
 * Handles what the chat server sends, on the main thread: its answers (sign-in, group list, group
 * info, invitation) and its pushes (chat messages, user changes, shares, public and advertise
 * messages; the platform's logo, news and texts go to PlatformPlug_in).
 */
public class CCPMessageHandler {

	private static final CCPMessageHandler instance = new CCPMessageHandler();
	/**
	 * Screen callbacks. When one is null, the branches that need it either skip the call or fall
	 * through.
	 */
	private CCPMessageLisener.OnMessageReceiver receiver;
	private CCPMessageLisener.OnAddGroupListener addGroupListener;
	private CCPMessageLisener.OnGetGroupDetailListener getGroupListener;

	public static CCPMessageHandler getInstance() {
		return instance;
	}

	public void setOnMessageReceiver(CCPMessageLisener.OnMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public void setAddGroupListener(CCPMessageLisener.OnAddGroupListener listener) {
		addGroupListener = listener;
	}

	public void setGetGroupDetailListener(CCPMessageLisener.OnGetGroupDetailListener listener) {
		getGroupListener = listener;
	}

	public void handle(final Context context, final JsonObject message) {
		// Posting also serialises messages with the screens' own main-thread work, since
		// SummaryDao and the views are touched from here.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dispatch(context, message);
			}
		});
	}

	private void dispatch(Context context, JsonObject message) {
		String type = message.get("Type").getAsString();
		// Read before the branch runs, so for Login it is the previous user; the Login branch does
		// not use it.
		String ownerId = OrgUserInfoDTO.getInstance().getUserId();
		SummaryDao dao = SummaryDao.getInstance(context);
		if ("Login".equals(type)) {
			if (message.get("IsSuccess").getAsBoolean()) {
				JsonObject user = message.getAsJsonObject("User");
				// Replaces the signed-in user with the answer's User object, then keeps its status
				// code under that user's id.
				OrgUserInfoDTO.setInstance(user.toString());
				StoreUtils.getInstance().setUserStatusCode(context, user.get("UserId").getAsString(), user.get("StatusCode").getAsInt());
			}
		} else if ("GetGroupList".equals(type)) {
			// Replaces the whole shared user list, which ContactView copies on each redraw.
			CCPAppinit.mUserList = GsonUtil.parseList(message.get("Users").toString(), OrgUserInfoDTO.class);
			// Groups already stored keep their counts and content; only new ones are added.
			for (JsonElement group : message.getAsJsonArray("Groups")) {
				addGroupSummary(dao, ownerId, group.getAsJsonObject());
			}
			// setPackage keeps the broadcast inside this app. ContactView's receiver then redraws
			// from the list set above.
			context.sendBroadcast(new Intent(ContactView.ACTION_USERS).setPackage(context.getPackageName()));
			CCPAppinit.getInstance(context).notifyHandlers();
		} else if ("GetGroupInfo".equals(type) || "InviteJoinGroup".equals(type)) {
			// OnGetGroupDetailListener extends OnAddGroupListener, so both fields fit one
			// variable. GetGroupInfo answers go to the group detail listener and invitations to
			// the add-group listener.
			CCPMessageLisener.OnAddGroupListener listener = "GetGroupInfo".equals(type) ? getGroupListener : addGroupListener;
			boolean success = message.get("IsSuccess").getAsBoolean();
			// A success without a Group object still reports success but stores nothing.
			if (success && message.has("Group")) {
				addGroupSummary(dao, ownerId, message.getAsJsonObject("Group"));
			}
			if (listener != null && success) {
				listener.success(message.get("GroupId").getAsString());
			} else if (listener != null) {
				listener.fail();
			}
		} else if ("Message".equals(type)) {
			String chatId = message.get("ChatId").getAsString();
			// Takes the stored summary or a fresh one titled from ChatTitle; an existing summary
			// keeps its old title.
			MessageSummary summary = summary(dao, ownerId, chatId, message.get("ChatTitle").getAsString());
			summary.setContent(message.get("Content").getAsString());
			// Each message adds one unread, so a stored count of 2 becomes 3.
			summary.setCount(summary.getCount() + 1);
			summary.setMessageDate(new Date());
			// Stored before the receiver is told, so onMessage can read the updated summary.
			dao.updateMessageSummary(summary);
			if (receiver != null) {
				receiver.onMessage(chatId);
			}
		} else if ("ModifyUser".equals(type) && receiver != null) {
			// With no receiver set, the ModifyUser, EBCUser and Share conditions are false. Those
			// messages then fall through to PlatformPlug_in.handle, which ignores their types.
			receiver.onModifUser(message.get("FromId").getAsString());
		} else if ("EBCUser".equals(type) && receiver != null) {
			receiver.onEBCUser(message.get("MsgType").getAsString(),
					GsonUtil.parseList(message.get("UserIds").toString(), String.class));
		} else if ("Share".equals(type) && receiver != null) {
			receiver.onShare(GsonUtil.parseMessage(message.get("Share").toString(), MicroShareDTO.class));
		} else if ("Public".equals(type) || "Square".equals(type)) {
			// Both kinds carry a Bodies list. Public goes to MessageControler; Square goes to
			// SquareMessageHandler, followed by MessageRegister's arrival notice.
			List<MessageBody> bodies = GsonUtil.parseList(message.get("Bodies").toString(), MessageBody.class);
			if ("Public".equals(type)) {
				MessageControler.getInstance().onMessage(bodies);
			} else {
				SquareMessageHandler.getInstance().onMessage(bodies);
				MessageRegister.getInstance().messageArrive();
			}
		} else if ("Advertise".equals(type) || "Precision".equals(type)) {
			// Both kinds carry one Advertise object. Advertise goes to MessageManager and
			// Precision to PrecisionMessageHandler.
			AdvertiseMessageDto dto = GsonUtil.parseMessage(message.get("Advertise").toString(), AdvertiseMessageDto.class);
			("Advertise".equals(type) ? MessageManager.getInstance() : PrecisionMessageHandler.getInstance()).hasMessage(dto);
		} else {
			// Everything else, including Logo, News and Text, goes to the platform plug-in.
			PlatformPlug_in.getInstance().handle(message);
		}
	}

	/** The stored summary of the chat, or a new one with the title. */
	private static MessageSummary summary(SummaryDao dao, String ownerId, String chatId, String title) {
		MessageSummary summary = dao.findMessageSummary(ownerId, chatId);
		// A new summary starts with empty content and the current date; its count is left at
		// MessageSummary's default.
		if (summary == null) {
			summary = new MessageSummary();
			summary.setChatid(chatId);
			summary.setOwnerid(ownerId);
			summary.setChatTitle(title);
			summary.setContent("");
			summary.setMessageDate(new Date());
		}
		return summary;
	}

	/** A group the user is in is a chat on the message page (chat type 0). */
	private static void addGroupSummary(SummaryDao dao, String ownerId, JsonObject group) {
		String groupId = group.get("GroupId").getAsString();
		// Existing summaries are never overwritten here, so a repeated group list leaves unread
		// counts alone. A new one is written with the current time and so sorts first.
		if (dao.findMessageSummary(ownerId, groupId) == null) {
			dao.updateMessageSummary(summary(dao, ownerId, groupId, group.get("Name").getAsString()));
		}
	}
}
