/*
 * Opens a news page for result, passing the whole list, the chosen index, a title and a source tag
 * as extras. onCreate picks the item at the index and fills the title and body views. When the
 * content is null or empty, the body shows the detail address instead. Subclasses reuse the page
 * by passing their own class to startNewsContentActivitywithClass.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jh.news.news.model.ReturnNewsDTO;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news page: shows the item at the given index of the news list it was started with, its
 * title and its content, or its detail address when it has no content.
 */
public class NewsContentActivity extends Activity {

	/** Set to 1 when a user signs in (LogoutReceiver). */
	public static int loginFromNewsContent = 0;

	/**
	 * Opens this class itself. The page's result returns to the caller's onActivityResult under
	 * requestCode.
	 */
	public static void startNewsContentActivity(Activity context, List<ReturnNewsDTO> news, int index,
			String title, String from, int requestCode) {
		startNewsContentActivitywithClass(context, news, index, title, from, requestCode, NewsContentActivity.class);
	}

	/** Opens the given page (this one or a subclass) for result. */
	public static void startNewsContentActivitywithClass(Activity context, List<ReturnNewsDTO> news, int index,
			String title, String from, int requestCode, Class<? extends NewsContentActivity> page) {
		Intent intent = new Intent(context, page);
		// Copied into an ArrayList because putExtra needs a Serializable value, and the given List
		// type may not be one.
		intent.putExtra("newsList", new ArrayList<ReturnNewsDTO>(news));
		intent.putExtra("index", index);
		intent.putExtra("title", title);
		intent.putExtra("from", from);
		context.startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		List<ReturnNewsDTO> news = (List<ReturnNewsDTO>) getIntent().getSerializableExtra("newsList");
		// Falls back to index 0 when the extra is missing.
		ReturnNewsDTO item = news.get(getIntent().getIntExtra("index", 0));
		((TextView) findViewById(R.id.news_content_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.news_content_body))
				.setText(TextUtils.isEmpty(item.getContent()) ? item.getDetailUrl() : item.getContent());
	}
}
