/*
 * One eagerly made instance shares the current click handler across the app; setHandler replaces
 * it for every caller.
 */
package com.jh.template.menu.clickbinder;

import android.content.Context;

/**
 * Holds the handler of the sliding menu's clicks, which the sliding home sets.
 */
public class MenuBinder {

	private static final MenuBinder instance = new MenuBinder();
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	/**
	 * The context is not used, and every call returns the same instance.
	 */
	public static MenuBinder getInstance(Context context) {
		return instance;
	}

	public DefaultMenuClickHandler getHandler() {
		return handler;
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}
}
