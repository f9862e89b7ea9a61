/*
 * Sets the favourites layout first and then hands itself to MyFavourite, because MyFavourite looks
 * up the list and count views inside that layout.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jh.news.news.mycommentandfavourite.MyFavourite;
import com.pelmedor.commonlib.R;

/**
 * The signed-in user's page of favourites.
 */
public class MyCommentAndFavouriteActivity_new extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment_and_favourite);
		new MyFavourite(this);
	}
}
