/*
 * Lists the signed-in user's chat summaries, each row showing the title, the unread count and the
 * last content, and shows a banner while offline. Each reload reads every summary from SummaryDao
 * for the current user, rebuilds the string rows behind the adapter and sums the unread counts for
 * the home tab. Subclasses put extra rows ahead of the chats through addRows. setChatTotalText
 * needs the view's context to be the HomePagerActivity.
 */
package com.jh.ccp.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.ccp.activity.HomePagerActivity;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.dao.SummaryDao;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message page: the user's chats from SummaryDao with their unread counts, below a remind
 * when the network is down.
 */
public class MessageView extends LinearLayout {

	/**
	 * Backs the adapter directly, so it is cleared and refilled in place, never replaced.
	 */
	protected final List<String> rows = new ArrayList<String>();
	protected final ArrayAdapter<String> adapter;
	private final TextView netRemind;
	private List<MessageSummary> summaries = new ArrayList<MessageSummary>();

	public MessageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_ccp_message, this);
		netRemind = (TextView) findViewById(R.id.tv_net_remind);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.lv_ccp_list)).setAdapter(adapter);
	}

	/** Shows the remind while there is no network. */
	public void onNetRemind() {
		NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A null active network also counts as offline, so the banner shows.
		netRemind.setVisibility(network != null && network.isConnected() ? View.GONE : View.VISIBLE);
	}

	/** Reloads the chats and the tab's total. */
	public void notifyMessageView() {
		// The cast selects the String overload; a bare null would be ambiguous with the
		// MessageItemModel one.
		updateSummary((String) null);
		setChatTotalText();
	}

	public void notifyListView() {
		adapter.notifyDataSetChanged();
	}

	/** Reloads after a message in the chat; the unread total of all chats, which the home shows. */
	public int onMessage(String chatid) {
		updateSummary(chatid);
		return getTotalCount();
	}

	/** Reloads the chats; the home sets the tab's total after. */
	public void updateSummary(String chatid) {
		// Reloads every summary of the current user, so all rows and the total refresh together.
		summaries = SummaryDao.getInstance(getContext()).findMessageSummarys(OrgUserInfoDTO.getInstance().getUserId());
		showRows();
	}

	public void updateSummary(MessageItemModel model) {
		updateSummary(model.getParentId());
	}

	public void setChatTotalText() {
		((HomePagerActivity) getContext()).setTotalCount(getTotalCount());
	}

	private int getTotalCount() {
		int total = 0;
		for (MessageSummary summary : summaries) {
			total += summary.getCount();
		}
		return total;
	}

	/** The rows: the extra ones a subclass adds first, then a row per chat. */
	protected void showRows() {
		rows.clear();
		addRows(rows);
		for (MessageSummary summary : summaries) {
			// A chat titled Team with 3 unread becomes "Team (3)" above its last content; with 0
			// unread the count is left out.
			rows.add(summary.getChatTitle() + (summary.getCount() > 0 ? " (" + summary.getCount() + ")" : "") + "\n"
					+ summary.getContent());
		}
		adapter.notifyDataSetChanged();
	}

	protected void addRows(List<String> rows) {
	}
}
