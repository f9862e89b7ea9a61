package com.jh.news.news.activity;

/**
 * The news page of a video item (publish method 2): shows the item like the news page.
 */
public class NewsContentActivity_forVideo extends NewsContentActivity {
}
