/*
 * Tests InitAcitivity, the start screen. Each test builds the activity, lets its background work
 * finish, and then checks what it stored in databases, shared preferences and the file cache. It
 * then steps the main looper clock second by second to follow the ad countdown to a home page. The
 * jh.layoutType system property set by the test chooses which home the skip button opens, and
 * appHome fields on the server are edited between starts to test a new start image.
 */
package com.jh.news.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.cache.FileCache;
import com.jh.news.com.utils.ForegroundService;
import com.jh.news.forum.database.ForumAuthorDB;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.newui.HomeActivityGrid;
import com.jh.news.v4.newui.HomeActivityGridVertical;
import com.jh.news.v4.newui.HomeActivity_Enterprise;
import com.jinhe.advertisement.AdvertisementModule;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.ServerTest;
import support.Tasks;
import support.Users;

/** The news start screen: what it fetches and stores, its countdown, skip, ad click and start image. */
@RunWith(RobolectricTestRunner.class)
public class InitAcitivityTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<InitAcitivity> start() {
		ActivityController<InitAcitivity> controller = Robolectric.buildActivity(InitAcitivity.class).setup();
		Tasks.finish();
		return controller;
	}

	/**
	 * Advances the main looper clock by the given number of seconds and runs whatever falls due,
	 * so countdown steps can be observed one at a time.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private Intent home(InitAcitivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The server's first appHome entry, edited in place to change what the next start fetches.
	 */
	private JsonObject appHome() {
		return server().list("appHome").get(0).getAsJsonObject();
	}

	@Test
	public void startStoresTheAppsPartsAndFaceThenCountsDownThroughTheAdToThePaperHome() throws Exception {
		Users.signIn("u-1");
		// Gives the second partNews entry an author, so the test can see the start store that
		// author for n1 in ForumAuthorDB.
		server().list("partNews").get(1).getAsJsonObject().add("Author",
				JsonParser.parseString("{'UserId':'u-9','UserName':'Ann'}"));
		// With feedbackKey false in notifiOnOff, FeedBackActivityNew.soundAndLED must end up
		// false.
		app.getSharedPreferences("notifiOnOff", 0).edit().putBoolean("feedbackKey", false).commit();
		InitAcitivity activity = start().get();

		assertFalse(activity.getActionBar().isShowing());
		assertEquals("g-staff", InitAcitivity.groupIds.get(0).getGroupId());
		List<String> names = new ArrayList<String>();
		for (PartDTO part : PartListDBHelper.getInstance().getPartList("home")) {
			names.add(part.getPartName());
		}
		// The home parts are stored in this order, and part-a's five news items are stored with
		// them.
		assertEquals(Arrays.asList("News", "Culture", "Sport news"), names);
		assertEquals(4, OneLevelColumnHelper.getInstance().getParts().size());
		assertEquals(5, PartListDBHelper.getInstance().getPartReturnNewsDTO("part-a", null).size());
		ReturnNewsDTO n1 = new ReturnNewsDTO();
		n1.setNewsId("n1");
		assertEquals("Ann", ForumAuthorDB.getInstance(app).getForum(n1).getAuthor().getUserName());
		assertEquals(1777888800000L, HomeSharedPrefreshUtil.getInstance().getLastModifyTime("home"));
		// All four start flags in startinitactivity end up true after both part loads.
		assertEquals("{isSecondPartsSuccess=true, finish_firstParts=true, isFirstPartsSuccess=true, finish_secondParts=true}",
				app.getSharedPreferences("startinitactivity", 0).getAll().toString());
		assertEquals(url("files/cell.png"), app.getSharedPreferences("shareappicon", 0).getString("shareappicon", null));
		assertEquals(2, app.getSharedPreferences("theme", 0).getInt("themeIndex", 0));
		// The start image URL is stored, and the image itself is downloaded into the file cache as
		// a non-empty file.
		String image = app.getSharedPreferences("FACEIMGURL", 0).getString("appPackFaceStartImgUrl", "");
		assertEquals(url("files/start1.png"), image);
		assertTrue(new File(FileCache.getInstance(app).getLocalFileAbsoluteName(image, FileCache.FileEnum.IMAGE)).length() > 0);
		assertTrue(app.getSharedPreferences("mesreceive", 0).getBoolean("push", false));
		assertTrue(app.getSharedPreferences("usersetting", 0).getBoolean("disclose", false));
		assertFalse(FeedBackActivityNew.soundAndLED);
		assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The two ad loads run on parallel workers, so they may come in either order.
		List<Integer> loads = new ArrayList<Integer>(AdvertisementModule.loads);
		Collections.sort(loads);
		assertEquals(Arrays.asList(22, 23), loads);

		ImageView count = (ImageView) activity.findViewById(R.id.imgAdCount);
		// Countdown trace: after 1 s the counter is hidden; after 2 s the start pager shows at
		// level 3; 2 s later the level is 1; 1 s more opens HomePaperActivity and finishes the
		// screen.
		idle(1);
		assertEquals(View.GONE, count.getVisibility());
		idle(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startpager_ll).getVisibility());
		assertEquals(3, count.getDrawable().getLevel());
		idle(2);
		assertEquals(1, count.getDrawable().getLevel());
		// By this point only one ad view, "start", has been recorded, and no home page has been
		// opened yet.
		assertEquals(Arrays.asList("start"), AdvertisementModule.views);
		assertNull(home(activity));
		idle(1);
		assertEquals(HomePaperActivity.class.getName(), home(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skipOpensTheHomeOfTheLayoutTypeAtOnce() {
		// Layout types 1, 2 and 5 map to the grid, vertical grid and enterprise homes, with one
		// start for each.
		Class<?>[] homes = { HomeActivityGrid.class, HomeActivityGridVertical.class, HomeActivity_Enterprise.class };
		String[] types = { "1", "2", "5" };
		for (int i = 0; i < types.length; i++) {
			System.setProperty("jh.layoutType", types[i]);
			InitAcitivity activity = start().get();
			activity.findViewById(R.id.btnSkip).performClick();
			assertEquals(homes[i].getName(), home(activity).getComponent().getClassName());
		}
		// shareappbg9 also ends up holding the cell icon URL.
		assertEquals(url("files/cell.png"), app.getSharedPreferences("shareappicon", 0).getString("shareappbg9", null));
	}

	@Test
	public void anAdClickHoldsTheCountdownUntilTheStartScreenIsBack() {
		// After an ad click, ten idle seconds open nothing; pausing and resuming the activity then
		// opens the paper home at once.
		ActivityController<InitAcitivity> controller = start();
		idle(1);
		((ViewGroup) controller.get().findViewById(R.id.advertiseview)).getChildAt(0).performClick();
		assertEquals(Arrays.asList("start"), AdvertisementModule.clicks);
		idle(10);
		assertNull(home(controller.get()));
		controller.pause().resume();
		assertEquals(HomePaperActivity.class.getName(), home(controller.get()).getComponent().getClassName());
	}

	@Test
	public void aNewStartImageReplacesTheOldOne() {
		// A first start downloads start1.png; the server is then switched to start2.png and its
		// Icon is set to JSON null.
		start().get().finish();
		FileCache cache = FileCache.getInstance(app);
		File first = new File(cache.getLocalFileAbsoluteName(url("files/start1.png"), FileCache.FileEnum.IMAGE));
		assertTrue(first.exists());
		appHome().addProperty("StartPage", "files/start2.png");
		appHome().add("Icon", null);

		InitAcitivity activity = start().get();
		// The new image becomes the window background as a BitmapDrawable and replaces both the
		// old cached file and the stored URL, while the null icon leaves shareappicon empty.
		assertTrue(activity.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		assertFalse(first.exists());
		assertTrue(new File(cache.getLocalFileAbsoluteName(url("files/start2.png"), FileCache.FileEnum.IMAGE)).exists());
		assertEquals(url("files/start2.png"), app.getSharedPreferences("FACEIMGURL", 0).getString("appPackFaceStartImgUrl", ""));
		assertEquals("", app.getSharedPreferences("shareappicon", 0).getString("shareappicon", null));
	}
}
