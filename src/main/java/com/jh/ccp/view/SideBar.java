/*
 * Shows the index letters one per line and maps each touch to a letter by its height along the
 * bar. While the finger is down the dialog shows that letter, and on up or cancel it hides. The
 * listener hears about every event. setTextView and setOnLetterListener must be called before the
 * first touch.
 */
package com.jh.ccp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters beside a contact list: touching one shows it large in the text dialog and tells the
 * listener, which scrolls the list to it.
 */
public class SideBar extends TextView {

	public interface OnLetterListener {
		void onLetter(String letter);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private TextView mTextDialog;
	private OnLetterListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Puts a newline after every letter but the last, giving "A\nB\n...\n#".
		setText(LETTERS.replaceAll("(.)(?!$)", "$1\n"));
	}

	public TextView getmTextDialog() {
		return mTextDialog;
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnLetterListener(OnLetterListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with height 540 and y 270: 270/540*27 = 13.5, cast to 13, which is N. The
		// clamp below keeps touches past either end on A or #.
		int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length());
		String letter = String.valueOf(LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, index))));
		boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		mTextDialog.setText(letter);
		mTextDialog.setVisibility(up ? View.GONE : View.VISIBLE);
		listener.onLetter(letter);
		return true;
	}
}
