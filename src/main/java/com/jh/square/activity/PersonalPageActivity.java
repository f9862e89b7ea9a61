/*
 * Shows the two intent extras in a single TextView built in code, with no layout file.
 */
package com.jh.square.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A user's page, the own one (extra mine) or another's: the user's name and signature, as
 * MyPersonalPagerReflction and SquareReflction start it.
 */
public class PersonalPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// A missing extra shows as the word "null", because string concatenation turns null into
		// that text.
		text.setText(getIntent().getStringExtra("userName") + "\n" + getIntent().getStringExtra("signature"));
		setContentView(text);
	}
}
