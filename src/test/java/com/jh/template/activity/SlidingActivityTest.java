/*
 * Robolectric tests of the template front end: the start screen and the two sliding homes,
 * SlidingActivity and SlidingActivity$. open sets up an activity, records its controller in
 * started and drains the queued tasks. destroy(), run after each test, pauses, stops and destroys
 * every recorded controller so that open screens don't carry into the next test. Menu entries are
 * read through the menu frame's fragment view, part tabs as TextView texts, and timed steps are
 * advanced with idle.
 */
package com.jh.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.template.view.NewsMainMenuView;
import com.jinhe.advertisement.AdvertisementModule;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;
import support.ServerTest;
import support.Tasks;
import support.Users;

/** The template front end: its start screen, and the sliding homes with their menu and content. */
@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest extends ServerTest {

	/**
	 * A test that destroys its own controller clears this list, so destroy() doesn't run that
	 * lifecycle a second time.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@After
	public void destroy() {
		for (ActivityController<?> controller : started) {
			controller.pause().stop().destroy();
		}
	}

	private <T extends Activity> ActivityController<T> open(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		started.add(controller);
		Tasks.finish();
		return controller;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ListView menu(Activity home) {
		// the fragment's view in the support library's frame
		return (ListView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.menu_frame)).getChildAt(0)).getChildAt(0);
	}

	/**
	 * Maps news items to their ids and keeps other items, such as the menu's string entries, as
	 * they are, so one helper serves both the menu and the news list.
	 */
	private static List<Object> items(android.widget.Adapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			items.add(item instanceof ReturnNewsDTO ? ((ReturnNewsDTO) item).getNewsId() : item);
		}
		return items;
	}

	/**
	 * Every child of the group must be a TextView.
	 */
	private static List<String> texts(Activity home, int id) {
		ViewGroup group = (ViewGroup) home.findViewById(id);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static String title(Activity home) {
		return ((TextView) home.findViewById(R.id.defaultpapertitle)).getText().toString();
	}

	@Test
	public void templateStartAsksForTheAdsStoresTheIconAndOpensTheSlidingHomeOfItsFormat() {
		// The layout type is set as a system property and the theme index as a preference, both
		// before the start screen is built.
		System.setProperty("jh.layoutType", "4");
		RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0).edit().putInt("themeIndex", 3).commit();
		InitAcitivity start = open(InitAcitivity.class).get();
		assertEquals(R.style.ThemeBlue_squ, AppEnvironment.ThemeId);
		// the stream and banner ads, loaded side by side
		assertEquals(new HashSet<Integer>(Arrays.asList(22, 23)), new HashSet<Integer>(AdvertisementModule.loads));
		assertEquals(url("files/cell.png"), start.getSharedPreferences("shareappicon", 0).getString("shareappicon", null));
		assertEquals(url("files/start1.png"), start.getSharedPreferences("FACEIMGURL", 0).getString("appPackFaceStartImgUrl", ""));
		// The start screen has started nothing after 4000 ms. Only after 5000 ms in all does it
		// start SlidingActivity$.
		idle(4000);
		assertNull(shadowOf(start).getNextStartedActivity());
		idle(1000);
		assertEquals(SlidingActivity$.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		InitAcitivity clicked = open(InitAcitivity.class).get();
		// the next start takes the face style the server sent (2)
		assertEquals(R.style.ThemeGreen_squ, AppEnvironment.ThemeId);
		((ViewGroup) clicked.findViewById(R.id.advertiseview)).getChildAt(0).performClick();
		assertEquals(Arrays.asList("start"), AdvertisementModule.clicks);
		idle(10000);
		assertNull(shadowOf(clicked).getNextStartedActivity());
	}

	@Test
	public void slidingHomeFillsItsMenuShowsTheFirstPartAndSwitchesOnAMenuClick() {
		ActivityController<SlidingActivity> controller = open(SlidingActivity.class);
		SlidingActivity home = controller.get();
		// The menu lists five entries, and the menu frame is 70% of the screen width. For example,
		// a screen 480 pixels wide gives a frame of 336.
		assertEquals(Arrays.asList("Home", "Home", "City", "Photos", "Culture"), items(menu(home).getAdapter()));
		assertEquals((int) (home.getScreen().x * 0.7f), home.findViewById(R.id.menu_frame).getLayoutParams().width);
		assertEquals("Home", title(home));
		assertEquals(Arrays.asList("News", "Culture", "Sport news"), texts(home, R.id.home_part_tabs));
		assertEquals(View.VISIBLE, home.findViewById(R.id.hasMessage).getVisibility());
		NewsMainMenuView bottom = (NewsMainMenuView) home.findViewById(R.id.home_show_menu_new);
		// The bottom menu's home entry shows the count in parentheses and starts out selected.
		assertEquals("Home (125)", bottom.getHome().getText().toString());
		assertTrue(bottom.getHome().isSelected());

		// the carousel: the hot spot opens its news through the read limit
		ViewGroup carousel = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activityView)).getChildAt(0);
		assertEquals("Harbour opens", ((TextView) carousel.getChildAt(0)).getText().toString());
		carousel.getChildAt(0).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());

		// The button opens the menu. Position 2 is City: the click closes the menu and switches
		// the title, the tabs and the empty carousel to that part.
		home.findViewById(R.id.slidmenubut).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		menu(home).performItemClick(null, 2, 2);
		Tasks.finish();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertEquals("City", title(home));
		assertEquals(Arrays.asList("City news"), texts(home, R.id.home_part_tabs));
		assertEquals(0, carouselItems(home));
		// back to the first part, shown from the device: its stored hot spots are the carousel again
		home.findViewById(R.id.slidmenubut).performClick();
		menu(home).performItemClick(null, 1, 1);
		Tasks.finish();
		carousel = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activityView)).getChildAt(0);
		assertEquals("Harbour opens", ((TextView) carousel.getChildAt(0)).getText().toString());

		// the screen closed for good: the part pages are to be loaded anew
		assertTrue(PartListDBHelper.getPartHasInit("part-city"));
		// Finishing and destroying the screen clears the part-city flag. started is cleared so
		// destroy() doesn't repeat that lifecycle.
		home.finish();
		controller.pause().stop().destroy();
		started.clear();
		Tasks.await(() -> !PartListDBHelper.getPartHasInit("part-city"));
		assertFalse(PartListDBHelper.getPartHasInit("part-city"));
	}

	private static int carouselItems(Activity home) {
		return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.activityView)).getChildAt(0)).getChildCount();
	}

	@Test
	public void slidingHomeRetriesAfterAFailureRefreshesOnItsHomeEntryAndReloadsItsMenuForAnotherUser() {
		// The server is stopped before the first load, so the fail layout shows and the menu has a
		// single entry.
		Users.signIn("u-1");
		StubServer.stop();
		ActivityController<SlidingActivity$> controller = open(SlidingActivity$.class);
		SlidingActivity$ home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.loadFailLayout).getVisibility());
		assertEquals(1, menu(home).getCount());

		// With the unread counts removed from the server, the retry below leaves the message dot
		// invisible.
		for (JsonElement part : server().list("firstLevelParts")) {
			part.getAsJsonObject().remove("NoReadCount");
		}
		// Clicking the fail layout retries: the layout hides and the menu fills to five entries.
		home.findViewById(R.id.loadFailLayout).performClick();
		Tasks.finish();
		assertEquals(View.GONE, home.findViewById(R.id.loadFailLayout).getVisibility());
		assertEquals(5, menu(home).getCount());
		assertEquals("Home", title(home));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.hasMessage).getVisibility());

		// the menu's home entry closes the menu and refreshes the first part page
		server().list("partNews").add(JsonParser.parseString(
				"{'NewsId':'n6','PartId':'part-a','Title':'n6','CreatedDate':'2026-05-12 09:00:00'}"));
		home.findViewById(R.id.slidmenubut).performClick();
		menu(home).performItemClick(null, 0, 0);
		Tasks.finish();
		idle(200);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		ListView news = (ListView) home.findViewById(R.id.part_news_list);
		assertEquals(Arrays.asList("n-top", "n6", "n1", "n2", "n3", "n4"), items(news.getAdapter()));

		server().list("firstLevelParts").add(JsonParser.parseString("{'AppId':'a1b2c3d4-0000-4000-8000-000000000001',"
				+ "'PartId':'events','PartName':'Events','ComponentName':'news'}"));
		// Resuming with the same user keeps five entries even though the server now lists Events.
		// Only after signing in as u-2 does a resume reload the menu, putting Events at index 5.
		controller.pause().resume();
		Tasks.finish();
		assertEquals(5, menu(home).getCount());
		Users.signIn("u-2");
		controller.pause().resume();
		Tasks.finish();
		assertEquals("Events", menu(home).getAdapter().getItem(5));

		// made anew (a rotation) while the server is away: its home entry retries, not the old content
		StubServer.stop();
		home = controller.recreate().get();
		Tasks.finish();
		assertEquals(View.VISIBLE, home.findViewById(R.id.loadFailLayout).getVisibility());
		// server() is called again here so the retry through the home entry gets answers, and the
		// menu is back to five entries.
		server();
		home.findViewById(R.id.slidmenubut).performClick();
		menu(home).performItemClick(null, 0, 0);
		Tasks.finish();
		assertEquals(View.GONE, home.findViewById(R.id.loadFailLayout).getVisibility());
		assertEquals(5, menu(home).getCount());
	}
}
