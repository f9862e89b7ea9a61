/*
 * Adds one HomeItem in its constructor and exposes it through getHome, so callers can set its
 * unread count and selected state.
 */
package com.jh.template.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * The sliding home's bottom menu: its home item, which shows the unread news and, selected, its
 * colour.
 */
public class NewsMainMenuView extends LinearLayout {

	private final HomeItem home;

	public NewsMainMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		home = new HomeItem(context);
		// Width 0 with weight 1 makes the item take the whole width of the row.
		addView(home, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public HomeItem getHome() {
		return home;
	}

	/** The home item: its name and the count of unread news. */
	public static class HomeItem extends TextView {

		public HomeItem(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// The padding is in raw pixels, not dp.
			setPadding(0, 16, 0, 16);
			// The selected state comes first because the first matching state set wins; the empty
			// set matches any state and supplies the default colour.
			setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
					new int[] { Color.rgb(0xC6, 0x28, 0x28), Color.DKGRAY }));
			setNoReadCount(0);
		}

		public void setNoReadCount(int count) {
			String name = getContext().getString(R.string.template_home);
			// For example, 3 unread shows the name followed by " (3)", while 0 or a negative count
			// shows the name alone.
			setText(count > 0 ? name + " (" + count + ")" : name);
		}
	}
}
