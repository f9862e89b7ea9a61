/*
 * An immutable pair set once in the constructor; DefaultMenuClickHandler tells the home entry
 * apart by its null url.
 */
package com.jh.template.menu.clickbinder;

/**
 * A fixed menu entry: its name and the address it opens (none for the home entry).
 */
public class JHMenuItem {

	private final String name;
	private final String url;

	public JHMenuItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
