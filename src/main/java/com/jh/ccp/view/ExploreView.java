/*
 * Shows the internal and foreign notice counts and the latest share title as two lines of text. It
 * also keeps the new-notice flags that the caller reads back for its remind. setShareNum and
 * showShareRemind both rebuild the text through show(), while the flags change only through the
 * setters.
 */
package com.jh.ccp.view;

import android.content.Context;
import android.widget.TextView;

import com.jh.ccp.bean.MicroShareDTO;
import com.pelmedor.commonlib.R;

/**
 * The find page: the new internal and foreign notices and the last micro share.
 */
public class ExploreView extends TextView {

	private boolean noticeNew;
	private boolean noticeForeignNew;
	private int countNotice;
	private int countForeign;
	/**
	 * Empty until the first share arrives, so the second line starts blank.
	 */
	private String share = "";

	public ExploreView(Context context) {
		super(context);
		show();
	}

	private void show() {
		setText(getContext().getString(R.string.str_find_notices, countNotice, countForeign) + "\n" + share);
	}

	public void showForeignNew() {
		noticeForeignNew = true;
	}

	public void hideShareRemindForeign() {
		noticeForeignNew = false;
	}

	public void hideShareRemindForInternal() {
		noticeNew = false;
	}

	public boolean isNoticeNew() {
		return noticeNew;
	}

	public boolean isNoticeForeignNew() {
		return noticeForeignNew;
	}

	public void setShareNum(int countNotice, int countForeign) {
		this.countNotice = countNotice;
		this.countForeign = countForeign;
		noticeNew = countNotice > 0;
		// The |= keeps a foreign flag already raised by showForeignNew; only
		// hideShareRemindForeign clears it.
		noticeForeignNew |= countForeign > 0;
		show();
	}

	/** Shows the share; the number of new notices for the tab's remind. */
	public int showShareRemind(MicroShareDTO share) {
		this.share = share.getTitle();
		show();
		// For example, 2 internal and 3 foreign notices give 5.
		return countNotice + countForeign;
	}
}
