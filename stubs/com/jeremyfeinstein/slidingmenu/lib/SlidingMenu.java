/*
 * Stand-in for the SlidingMenu library (not served by a registry): a menu view behind the content
 * view on the left. Showing the menu slides the content right by the menu's width, with the shadow
 * at the content's edge; a swipe on the content (when its touch mode allows) or a tap on the shown
 * content slides it back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu on the left, the one mode the app uses. */
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View behind;
	private View above;
	private int behindWidth;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private boolean menuShowing;
	private Drawable shadow;
	private int shadowWidth;
	private float downX;
	private final int slop;

	public SlidingMenu(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The mode is ignored here and the menu is always on the left, unlike the SlidingMenu library,
	 * which uses this value to place the menu on the left, the right or both sides.
	 */
	public void setMode(int mode) {
	}

	/** The menu's view, behind the content. */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(behind, 0, new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (behind != null) {
			behind.getLayoutParams().width = width;
			behind.requestLayout();
		}
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		above.animate().translationX(behindWidth).setDuration(animate ? 250 : 0);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		if (animate) {
			above.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
				@Override
				public void run() {
					behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
				}
			});
		} else {
			above.animate().cancel();
			above.setTranslationX(0);
			behind.setVisibility(INVISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			return menuShowing && downX > behindWidth;
		}
		return swiped(event.getX() - downX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (menuShowing && (dx < -slop || downX > behindWidth)) {
				showContent(true);
			} else if (!menuShowing && swiped(dx)) {
				showMenu(true);
			}
		}
		return true;
	}

	/** A swipe that moves the content: right to open (touch mode permitting), left to close. */
	private boolean swiped(float dx) {
		return menuShowing ? dx < -slop : touchModeAbove == TOUCHMODE_FULLSCREEN && dx > slop;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int edge = above == null ? 0 : (int) above.getTranslationX();
		if (shadow != null && edge > 0) {
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
