/*
 * Robolectric tests that drive the home screens against the stub server from ServerTest, setting
 * up each activity and draining background work with Tasks.finish before checking its views. Most
 * tests open the start screen first through afterStart, so the part tabs and the first part's list
 * are stored before the home reads them. The visible part page is found by shownPage, and its list
 * is read back as news ids by rows. The pull helper fakes the refresh gesture on that page, and
 * news() appends rows to the server's partNews list, which the next part request returns.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.start.activity.InitAcitivity;
import com.jh.news.v4.newui.HomeActivityGrid;
import com.jh.news.v4.newui.HomeActivityGridVertical;
import com.jh.news.v4.newui.HomeActivity_Enterprise;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.ServerTest;
import support.Tasks;

/** The home screens: the part pages of the paper and enterprise homes, the grid homes. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest extends ServerTest {

	/**
	 * Builds and sets up the activity, through create, start and resume, with the given intent,
	 * which may be null. It then runs the queued tasks, so the activity's loads have ended by the
	 * time it is returned.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Tasks.finish();
		return activity;
	}

	/** The home after a start screen stored the first-level parts and the first one's part list. */
	private static <T extends Activity> T afterStart(Class<T> home) {
		// The start screen is opened only for what it stores; its instance is dropped.
		open(InitAcitivity.class, null);
		return open(home, null);
	}

	/**
	 * Returns the first VISIBLE child of the part pages container, which the tests take to be the
	 * current part's page. It fails the test if no page is visible.
	 */
	private static View shownPage(Activity home) {
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.home_part_pages);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pages.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/**
	 * Reads the adapter rather than the list's child views, so rows that are not laid out still
	 * count. Every item is cast to ReturnNewsDTO.
	 */
	private static List<String> rows(Activity home) {
		ListView list = (ListView) shownPage(home).findViewById(R.id.part_news_list);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((ReturnNewsDTO) list.getAdapter().getItem(i)).getNewsId());
		}
		return ids;
	}

	/** Pulls the shown page's list down (dy > 0) or up, and lets the part task end. */
	private static void pull(Activity home, float dy) {
		// The down is sent through onInterceptTouchEvent and the up through onTouchEvent, both at
		// x 0, so only the vertical distance differs. For example, dy 300 ends the gesture at y
		// 700, and dy -300 ends it at y 100.
		View refresh = shownPage(home).findViewById(R.id.part_refresh_view);
		((ViewGroup) refresh).onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400 + dy, 0));
		// Runs the refresh or load-more task the gesture started. The 200 ms idle below leaves a
		// margin over the refresh view's delay.
		Tasks.finish();
		// the refresh view is done 100 ms after the task
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private void news(String id, String date) {
		// Gson's parseString is lenient, so the single-quoted JSON is accepted. Every row goes to
		// part-a, and the id doubles as the title.
		server().list("partNews").add(JsonParser.parseString("{'NewsId':'" + id + "','PartId':'part-a','Title':'" + id
				+ "','CreatedDate':'" + date + "'}"));
	}

	@Test
	public void paperHomeLoadsAPartPagePullsDownAndUpAndOpensANews() {
		// After start, the first part shows the pinned n-top ahead of n1 to n4.
		HomePaperActivity home = afterStart(HomePaperActivity.class);
		assertEquals("Home", home.getTitle());
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_part_tabs);
		assertEquals("Sport news", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"), rows(home));
		// Only the first part's page is marked loaded after start; part-b is not marked until its
		// tab is clicked.
		assertTrue(InitAcitivity.getPartHasInit("part-a"));
		assertFalse(InitAcitivity.getPartHasInit("part-b"));
		assertEquals(View.GONE, shownPage(home).findViewById(R.id.vpItemLoading).getVisibility());

		// n6 is newer than every shown item and n0 is older than all of them. So the pull down
		// takes only n6 and places it right after the pinned row, while the pull up appends n0
		// after n4.
		news("n6", "2026-05-12 09:00:00");
		news("n0", "2026-05-05 09:00:00");
		pull(home, 300);
		assertEquals(Arrays.asList("n-top", "n6", "n1", "n2", "n3", "n4"), rows(home));
		pull(home, -300);
		assertEquals(Arrays.asList("n-top", "n6", "n1", "n2", "n3", "n4", "n0"), rows(home));
		// the home opened again shows the stored part as it was shown
		assertEquals(rows(home), rows(open(HomePaperActivity.class, null)));

		ListView list = (ListView) shownPage(home).findViewById(R.id.part_news_list);
		// Position 1 is the first row after the pinned n-top. The test checks only that the news
		// content screen was started.
		list.performItemClick(list, 1, 1);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());

		// Tab index 2 is the "Sport news" tab checked above, which belongs to part-b. The click
		// loads that part's page, whose only news on the server is b1.
		tabs.getChildAt(2).performClick();
		Tasks.finish();
		assertEquals(Arrays.asList("b1"), rows(home));
		assertTrue(InitAcitivity.getPartHasInit("part-b"));
	}

	@Test
	public void aForumRowsShareStartsTheShareChooser() {
		// s1 is the newest news of part-a, so it becomes the row after the pinned item.
		String picture = url("files/cell.png");
		server().list("partNews").add(JsonParser.parseString("{'NewsId':'s1','PartId':'part-a','Title':'Ferry times',"
				+ "'CreatedDate':'2026-05-12 09:00:00','ShareUrl':'http://127.0.0.1/share/s1','PicMinMore':'" + picture + "'}"));
		HomePaperActivity home = afterStart(HomePaperActivity.class);
		ListView list = (ListView) shownPage(home).findViewById(R.id.part_news_list);
		// A null convertView makes the adapter build a fresh row for position 1.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.forum_share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The shared text joins the title, the share URL and the picture URL with newlines.
		assertEquals("Ferry times\nhttp://127.0.0.1/share/s1\n" + picture, send.getStringExtra(Intent.EXTRA_TEXT));
		// the row recycled for a post without pictures shares no picture
		list.getAdapter().getView(2, row, list).findViewById(R.id.forum_share).performClick();
		// The second post's text has no picture line, and its missing share URL shows up as the
		// text "null".
		send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour opens\nnull", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void enterpriseHomeRefreshesItsPartsThroughTheCommerciaTasks() {
		// A part edit for part-e is queued after start, so it is fetched only by the pull down
		// below.
		HomeActivity_Enterprise home = afterStart(HomeActivity_Enterprise.class);
		server().list("partEdits").add(JsonParser.parseString("{'ParentId':'home','PartId':'part-e','PartName':'Events',"
				+ "'Status':1,'Order':2,'OrderStatus':0,'OrderType':0,'ModifyTime':'2026-05-20 10:00:00'}"));
		pull(home, 300);
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_part_tabs);
		assertEquals("Events", ((TextView) tabs.getChildAt(2)).getText().toString());
		// The four stored parts under parent "home" include the new part-e. The news rows stay as
		// they were because partNews got nothing new.
		assertEquals(4, PartListDBHelper.getInstance().getPartList("home").size());
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"), rows(home));
	}

	@Test
	public void gridHomesShowTheFirstLevelPartsAndACellOpensItsPaperHome() {
		HomeActivityGrid grid = open(HomeActivityGrid.class, null);
		GridView cells = (GridView) grid.findViewById(R.id.home_grid);
		// The grid is opened without the start screen and still shows four first-level cells.
		assertEquals(4, cells.getAdapter().getCount());
		View culture = cells.getAdapter().getView(3, null, cells);
		// The cell at index 3 shows "99+" as its unread text, and the cell at index 1 hides its
		// dot.
		assertEquals("99+", ((TextView) culture.findViewById(R.id.noReadCount)).getText().toString());
		assertEquals(View.GONE, cells.getAdapter().getView(1, null, cells).findViewById(R.id.itemDot).getVisibility());
		// Clicking position 1 starts an intent carrying the part id "city". That same intent then
		// opens the paper home, which takes its title from that part and lists only c1.
		cells.performItemClick(null, 1, 1);
		Intent city = shadowOf(grid).getNextStartedActivity();
		assertEquals("city", city.getStringExtra("partId"));

		HomePaperActivity home = open(HomePaperActivity.class, city);
		assertEquals("City", home.getTitle());
		assertEquals(Arrays.asList("c1"), rows(home));
		// The vertical grid home differs by laying its cells in a single column.
		assertEquals(1, ((GridView) open(HomeActivityGridVertical.class, null).findViewById(R.id.home_grid)).getNumColumns());
	}
}
