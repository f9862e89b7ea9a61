/*
 * Gives the commercia module the default newspaper name by delegating to NewsApplication.
 */
package com.jh.commercia;

import com.jh.news.com.utils.NewsApplication;

/**
 * The commercia module's view of the application.
 */
public class CommerciaApplication {

	public static String getDefaultNewspaperName() {
		return NewsApplication.getDefaultNewspaperName();
	}
}
