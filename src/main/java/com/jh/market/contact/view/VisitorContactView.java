/*
 * Replaces the contact list with scene names for visitors: showContacts reads the cached scene
 * JSON for the current user and shows each entry's Name. loadingData refreshes that cache from the
 * server on the shared executor, then reads it again. On both success and failure it shows the
 * home screen's refresh item again, so setHomeMenu must come first.
 */
package com.jh.market.contact.view;

import android.content.Context;
import android.view.View;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.utils.ContactCommUtil;
import com.jh.ccp.utils.StoreUtils;
import com.jh.ccp.view.ContactView;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contact page of visitors (codes 3 and 4): the scenes (public groups) they can join, kept
 * from the server's last answer and loaded again on the home screen's refresh.
 */
public class VisitorContactView extends ContactView {

	/** The home screen's refresh item, shown again when loading ends. */
	public interface HomeSetMenu {
		void setMenuVisible();
	}

	/**
	 * Must be set before loadingData, because both outcomes of the load call it.
	 */
	private HomeSetMenu homeMenu;

	public VisitorContactView(Context context) {
		super(context);
		// no user list for visitors: the home's redraw shows the scenes, and its onDestroy unregisters
		// no receiver of a visitor's page
		unregisterReceiver();
	}

	public void setHomeMenu(HomeSetMenu homeMenu) {
		this.homeMenu = homeMenu;
	}

	@Override
	protected void showContacts() {
		getSquareListFromCache();
	}

	public void getSquareListFromCache() {
		List<String> names = new ArrayList<String>();
		String sences = StoreUtils.getInstance().getSenceList(getContext(), OrgUserInfoDTO.getInstance().getUserId());
		// Each scene is parsed as a loose map; an entry with no Name shows the text null, because
		// String.valueOf turns a null value into "null".
		for (Map<?, ?> sence : GsonUtil.parseList(sences, Map.class)) {
			names.add(String.valueOf(sence.get("Name")));
		}
		setRows(names);
	}

	public void loadingData() {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				// Runs off the UI thread; success then reads the cache again, so the view shows
				// whatever this load stored.
				ContactCommUtil.loadSenceList(getContext());
			}

			@Override
			public void success() {
				getSquareListFromCache();
				homeMenu.setMenuVisible();
			}

			@Override
			public void fail(String errorMessage) {
				homeMenu.setMenuVisible();
			}
		});
	}

	/** With show, a text says so when there are no scenes. */
	public void showNoContact(boolean show) {
		header.setText(R.string.str_no_contact);
		// The header shows only when show is set and there are no rows; showNoContact(true) with
		// three scenes hides it.
		header.setVisibility(show && rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
