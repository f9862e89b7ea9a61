/*
 * Tests how ToNewsContentByNewsStatus picks the page to open for a news state, through
 * gotoContent, gotoContentWithLimit and gotoContentWithMessage, all called from a bare activity.
 * Each check reads the started intent and its request code from the activity's shadow, and media
 * news must start nothing. news(state) builds a DTO whose id is "n-" followed by the state number.
 */
package com.jh.news.news.mycommentandfavourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jh.news.com.message.AppMessage;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartListDBHelper;
import com.pelmedor.commonlib.R;
import com.plug_in.CommerciaContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;
import java.util.Date;

import support.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ToNewsContentByNewsStatusTest extends ServerTest {

	private Activity from;

	@Before
	public void openCaller() {
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ReturnNewsDTO news(int state) {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId("n-" + state);
		news.setNewsState(state);
		news.setCreatedDate(new Date());
		return news;
	}

	private void gotoContent(int state) {
		ToNewsContentByNewsStatus.gotoContent(from, state, "n-1", "T", "C", "D", "S");
	}

	/** The next page started, for result or not (request code -1). */
	private IntentForResult next() {
		// The plain started-activity queue is read as well, so an intent seen here cannot carry
		// over into the next check.
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/**
	 * Asserts both the class of the next started page and its request code.
	 */
	private void opened(Class<?> page, int requestCode) {
		IntentForResult started = next();
		assertEquals(page.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
	}

	@Test
	public void gotoContentRoutesByState() {
		// The card, forum, left and right states all open NewsContentActivity with request code
		// 5000.
		for (int state : new int[] { AppMessage.newsType_card, AppMessage.newsType_forum, AppMessage.newsType_left,
				AppMessage.newsType_right }) {
			gotoContent(state);
			opened(NewsContentActivity.class, 5000);
		}
		gotoContent(AppMessage.newsType_atlas);
		opened(AtlasContentActivity.class, 5000);
		gotoContent(AppMessage.newsType_commercia);
		// The commercial page receives from=fromNote, and when built from that intent it shows the
		// title T and the body D that were passed to gotoContent.
		Intent commercia = next().intent;
		assertEquals("fromNote", commercia.getStringExtra("from"));
		Activity page = Robolectric.buildActivity(CommerciaContentActivity.class, commercia).setup().get();
		assertEquals("T", ((TextView) page.findViewById(R.id.news_content_title)).getText().toString());
		assertEquals("D", ((TextView) page.findViewById(R.id.news_content_body)).getText().toString());
		// Media news starts no page.
		gotoContent(AppMessage.newsType_media);
		assertNull(next());
	}

	@Test
	public void gotoContentWithLimitOpensThroughTheLimitCheck() {
		// Through the limit check, card and atlas news open with request code 6685 instead of
		// 5000.
		ToNewsContentByNewsStatus.gotoContentWithLimit(from, news(AppMessage.newsType_card));
		opened(NewsContentActivity.class, 6685);
		// A forum post with publish method 2 goes to the video page with request code 5000.
		ReturnNewsDTO video = news(AppMessage.newsType_forum);
		video.setPublishMethod(2);
		ToNewsContentByNewsStatus.gotoContentWithLimit(from, video);
		opened(NewsContentActivity_forVideo.class, 5000);
		ToNewsContentByNewsStatus.gotoContentWithLimit(from, news(AppMessage.newsType_atlas));
		opened(AtlasContentActivity.class, 6685);
		ToNewsContentByNewsStatus.gotoContentWithLimit(from, news(AppMessage.newsType_commercia));
		// Following the doc of next(), -1 marks a start that is not for result.
		opened(CommerciaContentActivity.class, -1);
		ToNewsContentByNewsStatus.gotoContentWithLimit(from, news(AppMessage.newsType_media));
		assertNull(next());
	}

	@Test
	public void gotoContentWithMessageOpensDefaultOrAtlasMarkedRead() {
		// Each call passes null as the third argument.
		ToNewsContentByNewsStatus.gotoContentWithMessage(from, news(AppMessage.newsType_right), null);
		opened(NewsContentActivity.class, 5000);
		ReturnNewsDTO atlas = news(AppMessage.newsType_atlas);
		// The atlas news is stored in part p-1 first, so opening it can set its stored status to
		// 4; the id checked is "n-2" because news() builds the id from the state.
		PartListDBHelper.getInstance().insertNewsIntoPart(Collections.singletonList(atlas), "p-1");
		ToNewsContentByNewsStatus.gotoContentWithMessage(from, atlas, null);
		assertEquals("n-2", next().intent.getStringExtra("newsId"));
		assertEquals(4, PartListDBHelper.getInstance().getPartReturnNewsDTO("p-1", null).get(0).getStatus());
		ToNewsContentByNewsStatus.gotoContentWithMessage(from, news(AppMessage.newsType_commercia), null);
		opened(CommerciaContentActivity.class, -1);
		ToNewsContentByNewsStatus.gotoContentWithMessage(from, news(AppMessage.newsType_media), null);
		assertNull(next());
	}
}
