/*
 * Wraps one content view between a hidden header label and a hidden footer label, which it adds
 * itself after inflation. Interception takes over a vertical drag only when the drag passes the
 * touch slop at an edge the content cannot scroll beyond and that edge has a listener.
 * onTouchEvent then shows a hint in the matching label. On release past pullDistance it sets
 * refreshing and calls the listener. The refreshing flag blocks further pulls until the matching
 * complete method clears it.
 */
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.util.DensityUtil;
import com.pelmedor.commonlib.R;

/**
 * A vertical container around one scrolling view (a list): pulled down at the list's top it shows
 * a header and calls the header listener, pulled up at its end it shows a footer and calls the
 * footer listener, until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final TextView header;
	private final TextView footer;
	private final int slop;
	/**
	 * 60dp in pixels: the pull that arms a refresh, and also the labels' minimum height.
	 */
	private final int pullDistance;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Must be set before label() runs, because label() reads pullDistance for the minimum
		// height.
		pullDistance = DensityUtil.dip2px(context, 60);
		header = label(context);
		footer = label(context);
	}

	private TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setMinHeight(pullDistance);
		label.setVisibility(GONE);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 0 puts the header above the inflated content, which makes the content child 1.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	private View content() {
		// The content is child 1 only because the header was inserted at 0 and the footer was
		// appended last.
		return getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Records the start on every down without intercepting, so taps and ordinary scrolls
			// still reach the list.
			downY = event.getRawY();
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_MOVE || refreshing || content() == null) {
			return false;
		}
		float dy = event.getRawY() - downY;
		// For example, a 20px drag down with a slop of 8 at the list top is taken over when a
		// header listener is set; canScrollVertically(-1) being false means the list is at its
		// top.
		return dy > slop && headerListener != null && !content().canScrollVertically(-1)
				|| dy < -slop && footerListener != null && !content().canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// downY comes from the down seen during interception, so dy is the whole drag so far.
		float dy = event.getRawY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				// The label shows the release text once |dy| reaches pullDistance, and otherwise
				// the pull hint for its direction; the other label is hidden in case the drag
				// reversed.
				show(dy > 0 ? header : footer, Math.abs(dy) >= pullDistance ? R.string.pull_release : dy > 0
						? R.string.pull_down_refresh : R.string.pull_up_load);
				(dy > 0 ? footer : header).setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (refreshing) {
				return true;
			}
			// Only a full pull arms a refresh; a shorter one just hides both labels.
			if (dy >= pullDistance && headerListener != null) {
				refreshing = true;
				show(header, R.string.pull_refreshing);
				headerListener.onHeaderRefresh(this);
			} else if (dy <= -pullDistance && footerListener != null) {
				refreshing = true;
				show(footer, R.string.pull_loading);
				footerListener.onFooterRefresh(this);
			} else {
				header.setVisibility(GONE);
				footer.setVisibility(GONE);
			}
			return true;
		default:
			return true;
		}
	}

	private void show(TextView label, int text) {
		label.setText(text);
		label.setVisibility(VISIBLE);
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}
}
