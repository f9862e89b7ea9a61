/*
 * Shows the shared user list as sorted text rows in a ListView and keeps it current. The
 * constructor registers a receiver for ACTION_USERS, which CCPMessageHandler broadcasts after
 * replacing the user list. User-change notices ask the socket for the list again, and the answer
 * returns as that broadcast and triggers showContacts. Subclasses override the hooks sortKey and
 * rowText. The owner must call unregisterReceiver when the view is dropped.
 */
package com.jh.ccp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.ccp.CCPAppinit;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.common.messagecenter.protocal.SocketException;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contact page: the organisation's users by name with the letter side bar, the forbidden ones
 * marked, under the company's name. It redraws when the chat server's user list arrives.
 */
public class ContactView extends FrameLayout {

	public static final String ACTION_USERS = "com.jh.ccp.action.USERS";
	/**
	 * Public so that owners can reach the letter bar directly.
	 */
	public SideBar mSideBar;
	protected final TextView header;
	/**
	 * The adapter holds this same list, so it is changed in place and never replaced.
	 */
	protected final List<String> rows = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private List<OrgUserInfoDTO> mUserList = new ArrayList<OrgUserInfoDTO>();
	/**
	 * Forbidden users from the last redraw, in the same sorted order.
	 */
	private List<OrgUserInfoDTO> mMarkUserList = new ArrayList<OrgUserInfoDTO>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showContacts();
		}
	};

	public ContactView(Context context) {
		super(context);
		inflate(context, R.layout.view_ccp_contact, this);
		header = (TextView) findViewById(R.id.tv_ccp_header);
		final ListView list = (ListView) findViewById(R.id.lv_ccp_list);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		mSideBar = (SideBar) findViewById(R.id.side_bar);
		mSideBar.setTextView((TextView) findViewById(R.id.tv_letter_dialog));
		mSideBar.setOnLetterListener(new SideBar.OnLetterListener() {
			@Override
			public void onLetter(String letter) {
				// Scrolls to the first row whose upper-cased text starts with the letter; if none
				// does, the list stays where it is.
				for (int i = 0; i < rows.size(); i++) {
					if (rows.get(i).toUpperCase().startsWith(letter)) {
						list.setSelection(i);
						return;
					}
				}
			}
		});
		IntentFilter filter = new IntentFilter(ACTION_USERS);
		// The export flag exists from API 33. Not exported limits the receiver to broadcasts from
		// this app, matching the package-scoped broadcast.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		// Draws whatever list is already loaded, before any broadcast arrives.
		showContacts();
	}

	/** The users as the chat server last listed them. */
	protected void showContacts() {
		// A copy, so sorting does not reorder the shared list.
		mUserList = new ArrayList<OrgUserInfoDTO>(CCPAppinit.mUserList);
		Collections.sort(mUserList, new Comparator<OrgUserInfoDTO>() {
			@Override
			public int compare(OrgUserInfoDTO one, OrgUserInfoDTO other) {
				// Case is ignored, so bob, Alice and carl sort as Alice, bob, carl.
				return sortKey(one).compareToIgnoreCase(sortKey(other));
			}
		});
		mMarkUserList = new ArrayList<OrgUserInfoDTO>();
		List<String> shown = new ArrayList<String>();
		for (OrgUserInfoDTO user : mUserList) {
			if (user.isForbidden()) {
				mMarkUserList.add(user);
			}
			// Forbidden users get the forbidden text appended after a space.
			shown.add(rowText(user) + (user.isForbidden() ? " " + getContext().getString(R.string.str_user_forbidden) : ""));
		}
		setRows(shown);
	}

	protected String sortKey(OrgUserInfoDTO user) {
		return user.getName();
	}

	protected String rowText(OrgUserInfoDTO user) {
		return user.getName();
	}

	protected void setRows(List<String> shown) {
		rows.clear();
		rows.addAll(shown);
		// Tells the list to redraw from the changed rows.
		adapter.notifyDataSetChanged();
	}

	/** A user's info changed: the users are fetched again. */
	public void handleUpdateNotify(String fromuid) {
		// The arguments are not used; the whole list is fetched again.
		fetchUsers();
	}

	/** Users were forbidden, enabled or joined: the users are fetched again. */
	public void handleEBCUserNotify(String msgtype, List<String> userids) {
		fetchUsers();
	}

	private void fetchUsers() {
		try {
			CCPSocketApi.getInstance(getContext()).fetchGroupListUsers();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public void unregisterReceiver() {
		// Pairs with the registration in the constructor; until it runs, the context keeps a
		// reference to this view through the receiver.
		getContext().unregisterReceiver(receiver);
	}

	public List<OrgUserInfoDTO> getUserList() {
		// Returns the list from the last redraw itself, not a copy; the next redraw replaces it.
		return mUserList;
	}

	public List<OrgUserInfoDTO> getmMarkUserList() {
		return mMarkUserList;
	}

	public void onCompanyLogo(String name, String url) {
		// Only the name is shown; the url is not used.
		header.setText(name);
		header.setVisibility(View.VISIBLE);
	}
}
