/*
 * Tests of the part pages' refresh and load-more tasks, in both the v4 and commercia packages. The
 * tasks are queued directly on ConcurrenceExcutor against a page inflated from news_part_page,
 * with no activity involved. Each test builds three parts and may mark one as already shown, with
 * news, through the partinit preferences. After a task runs, the test checks the parts list, the
 * part's in-memory news, the tables of PartListDBHelper's database, and the last modify time that
 * HomeSharedPrefreshUtil keeps per parent id. Anonymous subclasses override doTaskSuccess so its
 * arguments land in result.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.eventControler.EventControler;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.templateinterface.event.OnDestroyEvent;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import support.ServerTest;
import support.Tasks;

/** The part pages' refresh and load-more tasks of the news v4 and commercia modules. */
@RunWith(RobolectricTestRunner.class)
public class PartNewsTasksTest extends ServerTest {

	private Context app;
	private View page;
	private PullToRefreshView refreshView;
	/**
	 * Handed to the tasks by reference, which edit it in place: part edits remove, add and rename
	 * entries, as partIds() shows afterwards.
	 */
	private final List<PartDTO> parts = new ArrayList<PartDTO>();
	/** What doTaskSuccess was handed: preParts, allParts, hasChangePart, editNews. */
	private Object[] result;

	@Before
	public void page() {
		app = RuntimeEnvironment.getApplication();
		page = LayoutInflater.from(app).inflate(R.layout.news_part_page, null);
		// Both tags are set before any task runs. The keyed tag holds the same loading layout that
		// tasksOnAnEmptyPartListEndTheirLoading checks.
		page.setTag(0);
		page.setTag(R.id.InLoading_ll, page.findViewById(R.id.InLoading_ll));
		refreshView = (PullToRefreshView) page.findViewById(R.id.part_refresh_view);
		// The orders are 0, 3 and 4, so part-d is last.
		parts.add(part("part-a", "News", 0));
		parts.add(part("part-b", "Sport", 3));
		parts.add(part("part-d", "Old part", 4));
	}

	private static PartDTO part(String id, String name, int order) {
		PartDTO part = new PartDTO();
		part.setPartId(id);
		part.setPartName(name);
		part.setOrder(order);
		return part;
	}

	/**
	 * A null date leaves the created date unset, as the ad rows in these tests have. adType 0
	 * marks ordinary news here.
	 */
	private static ReturnNewsDTO news(String id, String date, int onTop, int adType) throws Exception {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId(id);
		news.setCreatedDate(date == null ? null : time(date));
		news.setOnTop(onTop);
		news.setNewsAdType(adType);
		return news;
	}

	/**
	 * Parsed in the default time zone, the same way every expected modify time is built, so the
	 * comparisons hold in any zone.
	 */
	private static Date time(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	/**
	 * Adds the items to the part's default news and sets the part's partinit flag. The tasks then
	 * see the part as a page already shown, not a new one.
	 */
	private void shown(PartDTO part, ReturnNewsDTO... items) {
		part.getDefaultNews().addAll(Arrays.asList(items));
		app.getSharedPreferences("partinit", 0).edit().putBoolean(part.getPartId(), true).commit();
	}

	/**
	 * Queues the task and waits for the executor. The main looper then runs for 200 ms so that
	 * callbacks posted to the UI also run.
	 */
	private void run(com.jh.app.util.BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
		Tasks.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static List<String> ids(List<ReturnNewsDTO> news) {
		List<String> ids = new ArrayList<String>();
		for (ReturnNewsDTO item : news) {
			ids.add(item.getNewsId());
		}
		return ids;
	}

	private List<String> partIds() {
		List<String> ids = new ArrayList<String>();
		for (PartDTO part : parts) {
			ids.add(part.getPartId());
		}
		return ids;
	}

	private List<String> rows(String sql) {
		List<String> rows = new ArrayList<String>();
		// Reads only the first column of each row, as a string.
		Cursor cursor = PartListDBHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0));
		}
		cursor.close();
		return rows;
	}

	private void keep(List<PartDTO> pre, List<PartDTO> all, boolean changed, List<ReturnNewsDTO> edit) {
		// pre is copied so that later changes to that list don't alter what was captured. all is
		// kept by reference so it can be compared to parts.
		result = new Object[] { new ArrayList<PartDTO>(pre), all, changed, edit };
	}

	@Test
	public void refreshOfANewPartLoadsItsFirstPageStoresItAndTheModifyTime() throws Exception {
		// part-a has no partinit flag, so the refresh loads its first page from the server.
		run(new RefreshPartTask(app, 0, parts, page, refreshView, "home") {
			@Override
			protected void doTaskSuccess(List<PartDTO> pre, List<PartDTO> all, int pos, boolean nullList,
					boolean changed, List<ReturnNewsDTO> edit) {
				keep(pre, all, changed, edit);
			}
		});
		PartDTO part = parts.get(0);
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"), ids(part.getDefaultNews()));
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"),
				rows("SELECT newsId FROM table_news WHERE partId='part-a' ORDER BY onTop DESC, time DESC"));
		// Only n1 is stored as the hot spot, and the part's in-memory hot spots agree.
		assertEquals(Arrays.asList("n1"), rows("SELECT newsId FROM table_hot WHERE partId='part-a'"));
		assertEquals("n1", part.getHotSpot().get(0).getNewsId());
		// The modify time for "home" is stored even though the part was new. The loading view ends
		// hidden, and the list given to doTaskSuccess matches parts.
		assertEquals(time("2026-05-04 10:00:00").getTime(), HomeSharedPrefreshUtil.getInstance().getLastModifyTime("home"));
		assertEquals(View.GONE, page.findViewById(R.id.vpItemLoading).getVisibility());
		assertEquals(parts, result[1]);
	}

	@Test
	public void loadMoreAsksForOlderNewsAfterTheLastItem() throws Exception {
		PartDTO part = parts.get(0);
		// The part shows n-top, n1 and n2, so load-more asks for news older than n2 and appends n3
		// and n4.
		shown(part, news("n-top", "2026-05-01 08:00:00", 1, 0), news("n1", "2026-05-10 09:00:00", 0, 0),
				news("n2", "2026-05-09 09:00:00", 0, 0));
		// The stored modify time is set earlier than the server's edits, so the edits are applied
		// and the time moves forward.
		HomeSharedPrefreshUtil.getInstance().setLastModifyTime("home", time("2026-05-03 10:00:00").getTime());
		run(new LoadMoreNewsTask(app, 0, parts, page, refreshView, "home"));
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"), ids(part.getDefaultNews()));
		// Only the two news the load brought are written to table_news; the shown ones are not.
		assertEquals(Arrays.asList("n3", "n4"), rows("SELECT newsId FROM table_news ORDER BY time DESC"));
		assertEquals(time("2026-05-04 10:00:00").getTime(), HomeSharedPrefreshUtil.getInstance().getLastModifyTime("home"));
		// only the edit after the stored modify time counts: part-d is deleted
		assertEquals(Arrays.asList("part-a", "part-b"), partIds());
	}

	@Test
	public void refreshPutsTheServersNewPinnedItemsFirstAndDropsTheOldCopies() throws Exception {
		JsonObject pinned = JsonParser.parseString("{'NewsId':'n-top2','PartId':'part-a','OnTop':1,"
				+ "'CreatedDate':'2026-05-12 08:00:00'}").getAsJsonObject();
		// The server adds the new pinned n-top2 and n0, both newer than the shown n1.
		server().list("partNews").add(pinned);
		server().list("partNews").add(JsonParser.parseString("{'NewsId':'n0','PartId':'part-a',"
				+ "'CreatedDate':'2026-05-11 08:00:00'}"));
		PartDTO part = parts.get(0);
		shown(part, news("n-top", "2026-05-01 08:00:00", 1, 0), news("n1", "2026-05-10 09:00:00", 0, 0),
				news("n2", "2026-05-09 09:00:00", 0, 0));
		// Under parent "other", the pinned rows lead with the newer n-top2 first, then n0 ahead of
		// the shown n1 and n2. n-top appears once, with no second copy.
		run(new RefreshPartTask(app, 0, parts, page, refreshView, "other"));
		assertEquals(Arrays.asList("n-top2", "n-top", "n0", "n1", "n2"), ids(part.getDefaultNews()));
		assertEquals(Arrays.asList("n-top2", "n-top"), rows("SELECT newsId FROM table_news WHERE onTop=1 ORDER BY time DESC"));
		// No modify time is stored for "other".
		assertEquals(0, HomeSharedPrefreshUtil.getInstance().getLastModifyTime("other"));
	}

	@Test
	public void commerciaRefreshAppliesPartEdits() throws Exception {
		PartListDBHelper db = PartListDBHelper.getInstance();
		// part-b and part-d are stored under "home" before the commercia refresh, and part-d gets
		// a red point and a turn-ads flag.
		db.insertPart(parts.get(1), "home", "paper");
		db.insertPart(parts.get(2), "home", "paper");
		app.getSharedPreferences("redpoint", 0).edit().putBoolean("part-d", true).commit();
		HomeSharedPrefreshUtil.getInstance().setPartHasTurnADs("part-d", true);
		run(new com.jh.commercia.task.RefreshPartTask(app, 0, parts, page, refreshView, "home") {
			@Override
			protected void doTaskSuccess(List<PartDTO> pre, List<PartDTO> all, int pos, boolean nullList,
					boolean changed, List<ReturnNewsDTO> edit) {
				keep(pre, all, changed, edit);
			}
		});
		// The edits delete part-d, add part-c at index 1 and rename part-b, both in the list and
		// in table_part.
		assertEquals(Arrays.asList("part-a", "part-c", "part-b"), partIds());
		assertEquals("Sport news", parts.get(2).getPartName());
		assertEquals(Arrays.asList("Culture", "Sport news"), rows("SELECT partName FROM table_part ORDER BY partOrder"));
		// Deleting part-d also removes its red-point key and resets its turn-ads flag. The read
		// defaults to true, so only a stored false passes.
		assertFalse(app.getSharedPreferences("redpoint", 0).contains("part-d"));
		assertFalse(app.getSharedPreferences("homeshared", 0).getBoolean("turnadspart-d", true));
		assertEquals(Arrays.asList("n-top", "n1", "n2", "n3", "n4"), ids(parts.get(0).getDefaultNews()));
		assertEquals(5, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_news", "partId='part-a'"));
		assertEquals(time("2026-05-04 10:00:00").getTime(), HomeSharedPrefreshUtil.getInstance().getLastModifyTime("home"));
		// doTaskSuccess got the three parts as they were before the edits, changed as true, and
		// five news, which are part-a's first page.
		assertEquals(3, ((List<?>) result[0]).size());
		assertEquals(true, result[2]);
		assertEquals(5, ((List<?>) result[3]).size());
		// Unlike the v4 refresh, this one leaves table_hot empty.
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_hot"));
	}

	@Test
	public void commerciaLoadMoreSkipsAnAdInTheLastPlace() throws Exception {
		PartDTO part = parts.get(0);
		// The last shown item is a dateless ad of type 22. Load-more still pages after n2, the
		// last dated item, and appends n3 and n4 after the ad.
		shown(part, news("n1", "2026-05-10 09:00:00", 0, 0), news("n2", "2026-05-09 09:00:00", 0, 0),
				news("ad", null, 0, 22));
		run(new com.jh.commercia.task.LoadMoreNewsTask(app, 0, parts, page, refreshView, "home"));
		assertEquals(Arrays.asList("n1", "n2", "ad", "n3", "n4"), ids(part.getDefaultNews()));
		assertEquals(Arrays.asList("n3", "n4"), rows("SELECT newsId FROM table_news ORDER BY time DESC"));
		assertEquals(time("2026-05-04 10:00:00").getTime(), HomeSharedPrefreshUtil.getInstance().getLastModifyTime("home"));
	}

	@Test
	public void loadMoreAfterAnAdAloneAsksForTheNewestNews() throws Exception {
		// Each part shows only an ad, so neither has a dated item to page after.
		PartDTO newsPart = parts.get(0), sport = parts.get(1);
		shown(newsPart, news("ad", null, 0, 22));
		shown(sport, news("ad", null, 0, 23));
		// The commercia task runs on index 1, which is sport, and the v4 task on index 0. Each
		// gets its part's newest news instead: part-a puts the pinned n-top before the ad and n1
		// to n4 after it, and sport appends b1.
		run(new com.jh.commercia.task.LoadMoreNewsTask(app, 1, parts, page, refreshView, "home"));
		run(new LoadMoreNewsTask(app, 0, parts, page, refreshView, "home"));
		assertEquals(Arrays.asList("n-top", "ad", "n1", "n2", "n3", "n4"), ids(newsPart.getDefaultNews()));
		assertEquals(Arrays.asList("ad", "b1"), ids(sport.getDefaultNews()));
	}

	@Test
	public void tasksOnAnEmptyPartListEndTheirLoading() {
		List<PartDTO> none = new ArrayList<PartDTO>();
		View loading = page.findViewById(R.id.InLoading_ll);
		// Each of the four tasks gets an empty list. The loading layout is made visible before
		// every run, so each task has to hide it itself.
		for (com.jh.app.util.BaseTask task : Arrays.asList(new RefreshPartTask(app, 0, none, page, refreshView, "home"),
				new LoadMoreNewsTask(app, 0, none, page, refreshView, "home"),
				new com.jh.commercia.task.RefreshPartTask(app, 0, none, page, refreshView, "home"),
				new com.jh.commercia.task.LoadMoreNewsTask(app, 0, none, page, refreshView, "home"))) {
			loading.setVisibility(View.VISIBLE);
			run(task);
			assertEquals(View.GONE, loading.getVisibility());
		}
	}

	@Test
	public void withoutNetworkTheLoadingEndsAndTheOldListsComeBack() throws Exception {
		// With no active network, the refresh keeps n1 and passes an empty pre list and the
		// unchanged parts, part-d included. The loading view ends hidden, and nothing is written
		// to table_news.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PartDTO part = parts.get(0);
		shown(part, news("n1", "2026-05-10 09:00:00", 0, 0));
		run(new RefreshPartTask(app, 0, parts, page, refreshView, "home") {
			@Override
			protected void doTaskSuccess(List<PartDTO> pre, List<PartDTO> all, int pos, boolean nullList,
					boolean changed, List<ReturnNewsDTO> edit) {
				keep(pre, all, changed, edit);
			}
		});
		assertEquals(Arrays.asList("n1"), ids(part.getDefaultNews()));
		assertTrue(((List<?>) result[0]).isEmpty());
		assertEquals(parts, result[1]);
		assertEquals(Arrays.asList("part-a", "part-b", "part-d"), partIds());
		assertEquals(View.GONE, page.findViewById(R.id.vpItemLoading).getVisibility());
		assertEquals(0, DatabaseUtils.queryNumEntries(PartListDBHelper.getInstance().getReadableDatabase(), "table_news"));
	}

	@Test
	public void anOnDestroyEventClearsEveryPartsInitFlag() {
		shown(parts.get(0));
		shown(parts.get(1));
		EventControler.getDefault().post(new OnDestroyEvent());
		// The flags are cleared after the post, so the test polls with Tasks.await until partinit
		// is empty before checking.
		Tasks.await(() -> app.getSharedPreferences("partinit", 0).getAll().isEmpty());
		assertFalse(PartListDBHelper.getPartHasInit("part-a"));
		assertFalse(PartListDBHelper.getPartHasInit("part-b"));
	}
}
