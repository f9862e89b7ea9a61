/*
 * Checks, with the stub server answering, what a news click posted as a LimitEvent opens. A plain
 * item opens the news, video or atlas page. A gold item opens only for a signed-in user whom
 * Billing records as paid. An item with authority groups opens only after a member check on the
 * server succeeds. Every case goes through click(), which gives the page started from the blank
 * host activity or null, and the latest toast tells which refusal happened.
 */
package com.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jh.billing.Billing;
import com.jh.eventControler.EventControler;
import com.jh.news.com.message.AppMessage;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.templateinterface.event.LimitEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import support.ServerTest;
import support.Tasks;
import support.Users;

@RunWith(RobolectricTestRunner.class)
public class LimitReadTest extends ServerTest {

	private Activity page;

	@Before
	public void openPage() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ReturnNewsDTO news(String id, String authority, String gold) {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId(id);
		news.setAuthorityGroup(authority);
		news.setGold(gold);
		return news;
	}

	/** Posts the click as a part page does and returns the page that opened, or null. */
	private Intent click(ReturnNewsDTO news, int type) {
		Intent intent = new Intent();
		intent.putExtra("msgNews", news);
		intent.putExtra("msgPart", new PartDTO());
		intent.putExtra("msgNewsType", type);
		EventControler.getDefault().post(new LimitEvent(page, intent));
		// finish() lets the event's background and main-thread work end first.
		// getNextStartedActivity also takes the intent off the shadow's list, so each click sees
		// only what it opened itself.
		Tasks.finish();
		return shadowOf(page).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static String shownId(Intent opened) {
		// The content page gets its items as the "newsList" extra, with the shown one first.
		return ((List<ReturnNewsDTO>) opened.getSerializableExtra("newsList")).get(0).getNewsId();
	}

	@Test
	public void clickOpensTheNewsPageTheVideoPageOrTheAtlasPageMarkedRead() {
		// The item is stored in part p-1 with a created date, so the status asserted at the end
		// can be read back from that part's list.
		ReturnNewsDTO plain = news("n-1", null, null);
		plain.setCreatedDate(new java.util.Date());
		PartListDBHelper.getInstance().insertNewsIntoPart(Collections.singletonList(plain), "p-1");

		Intent opened = click(plain, 0);
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("n-1", shownId(opened));

		plain.setPublishMethod(2);
		assertEquals(NewsContentActivity_forVideo.class.getName(), click(plain, 0).getComponent().getClassName());

		// Type 1 opens the atlas page with the id alone, as "newsId". After it, the stored copy in
		// p-1 has status 4.
		opened = click(plain, 1);
		assertEquals(AtlasContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("n-1", opened.getStringExtra("newsId"));
		assertEquals(4, PartListDBHelper.getInstance().getPartReturnNewsDTO("p-1", null).get(0).getStatus());
	}

	@Test
	public void goldItemStaysClosedUntilBillingSaysPaid() {
		// The toasts show that sign-in is checked before payment and that the price of 5 comes
		// from this JSON. Only setPaid for this user and this item lets it open.
		ReturnNewsDTO paid = news("n-gold", null, "[{\"GroupId\":\"g-staff\",\"Gold\":5}]");
		assertNull(click(paid, 0));
		assertEquals("Sign in to read this news", ShadowToast.getTextOfLatestToast());

		Users.signIn("u-1");
		assertNull(click(paid, 0));
		assertEquals("Paid reading: this news costs 5 gold", ShadowToast.getTextOfLatestToast());

		Billing.setPaid("u-1", "n-gold");
		assertEquals("n-gold", shownId(click(paid, 0)));
	}

	@Test
	public void authorityItemOpensOnlyForAMember() {
		ReturnNewsDTO staffOnly = news("n-staff", "[{\"GroupId\":\"G-STAFF\",\"GroupName\":\"Staff\"}]", null);
		Users.signIn("u-2");
		assertNull(click(staffOnly, 0));
		assertEquals("Only members of its groups may read this news", ShadowToast.getTextOfLatestToast());

		Users.signIn("u-1");
		assertEquals("n-staff", shownId(click(staffOnly, 0)));

		// A failed group check keeps the item closed, even for u-1, who passed a moment before.
		StubServer.stop();
		assertNull(click(staffOnly, 0));
		assertEquals("Your groups could not be checked: try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appMessageGroupsAreParsedFromTheirJsonText() {
		AppMessage message = new AppMessage();
		message.setAuthorityGroup("[{\"GroupId\":\"g-staff\"},{\"GroupId\":\"g-press\"}]");
		message.setGold("[{\"GroupId\":\"g-staff\",\"Gold\":5}]");
		assertEquals("g-press", message.getAuthorityGroupFromJson().get(1).getGroupId());
		assertEquals(5, message.getGoldGroupFromJson().get(0).getGold());
		// An empty string and a field never set both give an empty list, not null.
		message.setAuthorityGroup("");
		assertTrue(message.getAuthorityGroupFromJson().isEmpty());
		assertTrue(new AppMessage().getGoldGroupFromJson().isEmpty());
	}
}
