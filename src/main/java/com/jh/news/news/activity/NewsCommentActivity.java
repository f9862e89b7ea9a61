/*
 * Carries a PostCommentDTO and a part id to this page as intent extras. On creation the page reads
 * the comment back and formats its news id into the news_comment_title string.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.news.news.model.PostCommentDTO;
import com.pelmedor.commonlib.R;

/**
 * The comment page of a news item: names the item commented on.
 */
public class NewsCommentActivity extends Activity {

	public static void startActivityWithName(Context context, PostCommentDTO comment, String partId) {
		Intent intent = new Intent(context, NewsCommentActivity.class);
		intent.putExtra("comment", comment);
		intent.putExtra("partId", partId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast back from the Serializable extra that startActivityWithName writes, so the key must
		// match "comment" there.
		PostCommentDTO comment = (PostCommentDTO) getIntent().getSerializableExtra("comment");
		TextView text = new TextView(this);
		text.setText(getString(R.string.news_comment_title, comment.getNewId()));
		setContentView(text);
	}
}
