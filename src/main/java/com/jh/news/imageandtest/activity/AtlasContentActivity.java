/*
 * Activity that shows a news item's title and detail address as text. getIntent packs the id,
 * title and address as extras, and ShowAtlasContentActivity picks one item from a list and starts
 * the page for a result. onCreate reads the extras back.
 */
package com.jh.news.imageandtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.news.news.model.ReturnNewsDTO;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * The atlas (picture set) page of a news item: shows the title and detail address it was started
 * with.
 */
public class AtlasContentActivity extends Activity {

	public enum AtlasType {
		Image
	}

	public static Intent getIntent(Context context, String newsId, String title, String detailUrl) {
		Intent intent = new Intent(context, AtlasContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("title", title);
		intent.putExtra("detailUrl", detailUrl);
		return intent;
	}

	/** Opens the page for news[index] from the given Activity; a request code below 0 asks no result. */
	public static void ShowAtlasContentActivity(Context context, int index, List<ReturnNewsDTO> news,
			boolean fromComment, int commentCount, AtlasType type, int partIndex, String partId, int requestCode) {
		// index must be a valid position in news.
		ReturnNewsDTO item = news.get(index);
		Intent intent = getIntent(context, item.getNewsId(), item.getTitle(), item.getDetailUrl());
		intent.putExtra("atlasType", type);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		((TextView) findViewById(R.id.news_content_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.news_content_body)).setText(getIntent().getStringExtra("detailUrl"));
	}
}
