/*
 * Single no-argument callback, with no failure counterpart.
 */
package com.jh.news.forum.callback;

/**
 * Told when a forum post was added to the favourites.
 */
public interface IForumCollectionCallback {

	void collectionSuccess();
}
