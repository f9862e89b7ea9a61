/*
 * The two click overloads are chosen by the argument's static type, which is why SlideMenuFragment
 * casts each item before calling.
 */
package com.jh.template.menu.clickbinder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jh.eventControler.EventControler;
import com.jh.templateinterface.model.SideiItemDto;

/**
 * What a menu click does: an entry with an address opens it in the browser, the home entry posts
 * HomeRefreshingEvent; a part is the sliding home's to show (true when handled).
 */
public class DefaultMenuClickHandler {

	public boolean click(Context mContext, JHMenuItem menuItem) {
		// Only a non-null address counts, so an empty address still takes the browser path.
		if (menuItem.getUrl() != null) {
			gotoBrowers(menuItem, mContext);
		} else {
			EventControler.getDefault().post(new HomeRefreshingEvent());
		}
		// Returns true on both branches.
		return true;
	}

	public void gotoBrowers(JHMenuItem menuItem, Context mContext) {
		// ACTION_VIEW lets the system pick the app that opens the parsed address.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getUrl())));
	}

	public boolean click(Context mContext, SideiItemDto item) {
		return false;
	}
}
