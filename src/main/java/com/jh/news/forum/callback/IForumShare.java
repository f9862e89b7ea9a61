/*
 * A pair of callbacks that a forum post's share action uses to open and close the share panel.
 */
package com.jh.news.forum.callback;

import com.jh.news.news.model.ReturnNewsDTO;

/**
 * The part page's share panel of forum posts.
 */
public interface IForumShare {

	/** Shares the post; imageUrl is its first picture, or null. */
	void shareForum(ReturnNewsDTO news, String imageUrl);

	void dismissShare();
}
