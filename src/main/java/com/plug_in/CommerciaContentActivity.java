package com.plug_in;

import com.jh.news.news.activity.NewsContentActivity;

/**
 * The commercia module's content page: shows the item like the news page.
 */
public class CommerciaContentActivity extends NewsContentActivity {
}
