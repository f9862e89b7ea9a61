/*
 * Builds its screen in code as one TextView showing the NewsTitle extra formatted into
 * news_report_title.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * The report page of a news item (extras NewsID, NewsTitle): names the item reported.
 */
public class NewsReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.news_report_title, getIntent().getStringExtra("NewsTitle")));
		setContentView(text);
	}
}
