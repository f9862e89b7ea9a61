/*
 * Builds the whole screen in code as a single TextView. Its text is the news_search_tag string
 * formatted with the tag extra, and no layout file is used.
 */
package com.jh.news.more.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * The news search page, started with the tag searched for (extra tag): names the tag.
 */
public class NewsSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.news_search_tag, getIntent().getStringExtra("tag")));
		setContentView(text);
	}
}
