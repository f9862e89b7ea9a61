/*
 * Builds an Intent for CommerciaContentActivity that carries a news list made from the given
 * fields, so the commercia page reuses the extras the news content page takes.
 */
package com.plug_in;

import android.content.Context;
import android.content.Intent;

import com.jh.news.news.model.ReturnNewsDTO;

import java.util.ArrayList;

/**
 * Entry of the commercia module: the intent of its content page for one item.
 */
public class CommerciaPlug_in {

	private static final CommerciaPlug_in instance = new CommerciaPlug_in();

	public static CommerciaPlug_in getInstance() {
		return instance;
	}

	public Intent getCommerciaActivityIntent2(Context context, String id, String from, String title,
			String detail, String companyUrl) {
		// The id and title map directly; the detail string becomes the detail URL and the company
		// URL becomes the share URL.
		ReturnNewsDTO item = new ReturnNewsDTO();
		item.setNewsId(id);
		item.setTitle(title);
		item.setDetailUrl(detail);
		item.setShareUrl(companyUrl);
		// The single item travels as a one-element ArrayList under "newsList", with the from value
		// beside it under "from".
		ArrayList<ReturnNewsDTO> news = new ArrayList<ReturnNewsDTO>();
		news.add(item);
		Intent intent = new Intent(context, CommerciaContentActivity.class);
		intent.putExtra("newsList", news);
		intent.putExtra("from", from);
		return intent;
	}
}
