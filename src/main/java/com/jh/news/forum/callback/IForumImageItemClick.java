package com.jh.news.forum.callback;

/**
 * The part page's handler of a click on a forum post's picture; ForumDataAdapter keeps it.
 */
public interface IForumImageItemClick {
}
