/*
 * Tests ForumDataAdapter by loading part part-f through RefreshPartTask into the part page layout,
 * binding the adapter to the ListView, and then reading, clicking and opening the pull menus of
 * the laid-out rows. The h2000dp qualifier makes the screen tall enough for all four rows to be
 * children of the list, so getChildAt(position) reaches every row. Helpers idle the main looper
 * before reading a row, so pending layout passes and list refreshes are applied first. Server
 * lists and device databases are checked together to show that both sides change.
 */
package com.jh.news.forum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.login.LoginActivity;
import com.jh.news.forum.bean.AuthorData;
import com.jh.news.forum.database.ForumAuthorDB;
import com.jh.news.more.activity.NewsSearchActivity;
import com.jh.news.news.activity.NewsCommentActivity;
import com.jh.news.news.activity.NewsReportActivity;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.db.NewsPraiseStepDBHelper;
import com.jh.news.news.model.PostCommentDTO;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.RefreshPartTask;
import com.jh.persistence.db.DBExecutorHelper.FinishDBTask;
import com.jh.square.activity.PersonalPageActivity;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import support.ServerTest;
import support.Tasks;
import support.Users;

/** The forum list of a part page: part-f of the stub server in a ListView of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ForumDataAdapterTest extends ServerTest {

	private Activity page;
	private ListView list;
	private ForumDataAdapter adapter;

	/**
	 * A bare activity hosts the part page layout, so the adapter runs outside its usual screen.
	 */
	@Before
	public void openPart() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
		page.setContentView(R.layout.news_part_page);
		list = (ListView) page.findViewById(R.id.part_news_list);
		adapter = new ForumDataAdapter(page);
		list.setAdapter(adapter);
		PartDTO part = new PartDTO();
		part.setPartId("part-f");
		List<PartDTO> parts = new ArrayList<PartDTO>();
		parts.add(part);
		// The root view is tagged with index 0 and with the loading view under R.id.InLoading_ll
		// before the task that receives this root is queued.
		View root = page.findViewById(R.id.part_refresh_view).getRootView();
		root.setTag(0);
		root.setTag(R.id.InLoading_ll, page.findViewById(R.id.InLoading_ll));
		// A one-worker executor runs the refresh, and Tasks.finish runs before setDataList so the
		// adapter is given the part after the refresh's work is done.
		new com.jh.app.util.ConcurrenceExcutor(1).addTask(new RefreshPartTask(page, 0, parts, root,
				(PullToRefreshView) page.findViewById(R.id.part_refresh_view), "home"));
		Tasks.finish();
		adapter.setDataList(part);
		idle();
	}

	/**
	 * Runs every message queued on the main looper, such as a layout pass or a posted refresh.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first, so the child at this position reflects the latest data set.
	 */
	private View row(int position, int id) {
		idle();
		return list.getChildAt(position).findViewById(id);
	}

	private String text(int position, int id) {
		return ((TextView) row(position, id)).getText().toString();
	}

	private Intent started() {
		return shadowOf(page).getNextStartedActivity();
	}

	/**
	 * Opens the row's pull menu, clicks one button of the dialog it shows, and lets any work
	 * started by that button finish.
	 */
	private void pull(int position, int button) {
		row(position, R.id.forum_item_pull_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Tasks.finish();
	}

	/**
	 * The server's favourites list as a JSON string, used for contains checks.
	 */
	private String favourites() {
		return server().list("favourites").toString();
	}

	@Test
	public void rowsShowThePartsPosts() {
		// Row 0 is the pinned post: its on-top band shows, and its menu button is hidden but still
		// takes up space (INVISIBLE).
		assertEquals(4, list.getChildCount());
		assertEquals(View.VISIBLE, row(0, R.id.forum_ontop_rl).getVisibility());
		assertEquals(View.INVISIBLE, row(0, R.id.forum_item_pull_btn).getVisibility());
		assertEquals(143, text(1, R.id.forum_content).length());
		assertEquals("Zhao Min", text(1, R.id.forum_item_name));
		assertEquals("\u6765\u81ea:Qingdao", text(1, R.id.forum_item_city));
		// Row 1 lays out four images in two columns; rows 2 and 3 use one and three columns.
		assertEquals(2, ((GridView) row(1, R.id.forum_imageshow_gv)).getNumColumns());
		assertEquals(4, ((GridView) row(1, R.id.forum_imageshow_gv)).getAdapter().getCount());
		// audio, video, gold, group, then the two tags
		ViewGroup labels = (ViewGroup) row(1, R.id.forum_add_label);
		assertEquals(6, labels.getChildCount());
		assertEquals(R.id.forum_publish_type_gold_limit, labels.getChildAt(2).getId());
		assertEquals("ferry", ((TextView) labels.getChildAt(5)).getText());
		// Counts above 999 show as 999+, while 998 is shown as it is, as row 3 checks.
		assertEquals("999+", text(1, R.id.forum_praise_number));
		assertEquals("42", text(1, R.id.forum_comment_number));
		// no author: the time alone; read: grey; no praise or comment yet
		assertEquals(View.GONE, row(2, R.id.forum_author_info).getVisibility());
		assertEquals("05-09", text(2, R.id.forum_author_null_time));
		// A post that has been read draws its content in #999999.
		assertEquals(Color.parseColor("#999999"), ((TextView) row(2, R.id.forum_content)).getCurrentTextColor());
		assertEquals(1, ((GridView) row(2, R.id.forum_imageshow_gv)).getNumColumns());
		assertEquals(1, ((ViewGroup) row(2, R.id.forum_add_label)).getChildCount());
		assertEquals("\u8d5e", text(2, R.id.forum_praise_number));
		assertEquals("\u8bc4\u8bba", text(2, R.id.forum_comment_number));
		assertEquals("\u4f5a\u540d", text(3, R.id.forum_item_name));
		// Row 3 shows no gender view.
		assertEquals(View.GONE, row(3, R.id.forum_item_gender).getVisibility());
		assertEquals(3, ((GridView) row(3, R.id.forum_imageshow_gv)).getNumColumns());
		assertEquals("998", text(3, R.id.forum_praise_number));
		assertEquals("999+", text(3, R.id.forum_comment_number));

		// an author stored on the device stands in for the one the post lacks
		ForumAuthorDB.getInstance(page).insertAuthor("f2",
				GsonUtil.parseMessage("{\"UserId\":\"u-9\",\"UserName\":\"Wu Fang\"}", AuthorData.class));
		// Storing author u-9 for post f2 and refreshing the adapter must make row 2 show that
		// author and open that user's page from the head image.
		adapter.notifyDataSetChanged();
		assertEquals("Wu Fang", text(2, R.id.forum_item_name));
		row(2, R.id.forum_item_head).performClick();
		assertEquals("u-9", started().getStringExtra("userId"));
	}

	@Test
	public void tagSearchCommentAndUserPages() {
		Users.signIn("u-1");
		ViewGroup labels = (ViewGroup) row(1, R.id.forum_add_label);
		// The label at index 4 is driven by an ACTION_UP touch event rather than performClick, and
		// it must start the search for its tag.
		labels.getChildAt(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent search = started();
		assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("harbour", search.getStringExtra("tag"));

		// The comment button passes a PostCommentDTO for f1 together with the part id.
		row(1, R.id.forum_comment).performClick();
		Intent comment = started();
		assertEquals(NewsCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("f1", ((PostCommentDTO) comment.getSerializableExtra("comment")).getNewId());
		assertEquals("part-f", comment.getStringExtra("partId"));

		// With u-1 signed in, row 0's page opens with mine true; row 1's author u-2 gets mine
		// false and a userId extra.
		row(0, R.id.forum_item_head).performClick();
		Intent own = started();
		assertEquals(PersonalPageActivity.class.getName(), own.getComponent().getClassName());
		assertTrue(own.getBooleanExtra("mine", false));
		row(1, R.id.forum_item_head).performClick();
		Intent other = started();
		assertFalse(other.getBooleanExtra("mine", true));
		assertEquals("u-2", other.getStringExtra("userId"));
	}

	@Test
	public void copyLinkPutsTheNewsAddressOnTheClipboard() {
		// The copy button puts the news view URL, carrying the post id and the app id, on the
		// clipboard.
		pull(1, R.id.forum_pull_copy);
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url("news/view/Index?id=f1&appId=a1b2c3d4-0000-4000-8000-000000000001"), clipboard.getText().toString());
	}

	@Test
	public void favouriteIsAddedAndRemovedOnServerAndDevice() {
		// After the favourite is added, the menu's collection button must switch to its remove
		// label, which collectionText reads.
		Users.signIn("u-1");
		pull(1, R.id.forum_pull_collection);
		assertTrue(favourites().contains("{\"UserId\":\"u-1\",\"NewsId\":\"f1\"}"));
		assertEquals("f1", NewsFavouriteDBHelper.getInstance().getFavourites("u-1").get(0).getNewsId());
		assertEquals("\u53d6\u6d88\u6536\u85cf", collectionText(1));
		// The second pull removes the favourite from both the server and the device.
		pull(1, R.id.forum_pull_collection);
		assertEquals("\u53d6\u6d88\u6536\u85cf", ShadowToast.getTextOfLatestToast());
		assertFalse(favourites().contains("f1"));
		assertTrue(NewsFavouriteDBHelper.getInstance().getFavourites("u-1").isEmpty());

		// the removal fails while the server cannot be reached: the favourite stays
		pull(3, R.id.forum_pull_collection);
		// Row 3 is added while the server is running, then the server is stopped, so the removal
		// fails and both the device copy and the remove label stay.
		StubServer.stop();
		pull(3, R.id.forum_pull_collection);
		assertEquals("\u53d6\u6d88\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		assertEquals(1, NewsFavouriteDBHelper.getInstance().getFavourites("u-1").size());
		assertEquals("\u53d6\u6d88\u6536\u85cf", collectionText(3));
	}

	@Test
	public void signedOutOrOfflineActionsLeadToLoginOrAMessage() {
		// Signed out, both collection and report open LoginActivity, and collection also shows a
		// toast.
		pull(1, R.id.forum_pull_collection);
		assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		pull(1, R.id.forum_pull_report);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		Users.signIn("u-1");
		pull(1, R.id.forum_pull_report);
		Intent report = started();
		assertEquals(NewsReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("f1", report.getStringExtra("NewsID"));
		assertEquals("Ferry times", report.getStringExtra("NewsTitle"));
		// Clearing the active network makes the report button show a toast and start nothing.
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(1, R.id.forum_pull_report);
		assertEquals("\u8bf7\u68c0\u67e5\u7f51\u7edc", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	/**
	 * Reads the device praise state of a post for u-1 through a callback, with null read as 0;
	 * state[0] is returned right after the call, so it holds the value only if finish has already
	 * run.
	 */
	private int praiseState(String newsId) {
		final int[] state = { 0 };
		NewsPraiseStepDBHelper.getInstance().getPraiseStepState(newsId, "u-1", new FinishDBTask() {
			@Override
			public void finish(Object result) {
				state[0] = result == null ? 0 : (Integer) result;
			}
		});
		return state[0];
	}

	@Test
	public void praiseCountsOnceOnServerAndDevice() throws Exception {
		Users.signIn("u-1");
		// One praise moves row 3 from 998 to 999 in the row, in the device praise state, in the
		// part's stored news and in the selected state of the praise icon.
		row(3, R.id.forum_praise).performClick();
		// the praise thread's last step posts the list refresh
		Tasks.await(() -> "999".equals(text(3, R.id.forum_praise_number)));
		assertEquals(1, praiseState("f3"));
		assertEquals("999", text(3, R.id.forum_praise_number));
		assertTrue(row(3, R.id.forum_praise_iv).isSelected());
		assertEquals(999, PartListDBHelper.getInstance().getReturnNews("part-f", "f3").getPraisesCount());

		// A second click on the icon only shows a toast; the sleep gives any extra server call
		// time to arrive, and the praises list must still hold a single Type 1 entry.
		row(3, R.id.forum_praise_iv).performClick();
		assertEquals("\u60a8\u5df2\u7ecf\u8d5e\u8fc7", ShadowToast.getTextOfLatestToast());
		Thread.sleep(100);
		assertEquals("[{\"NewsId\":\"f3\",\"UserId\":\"u-1\",\"Type\":1}]", server().list("praises").toString());
	}

	/**
	 * Opens the row's menu, reads the collection button's label and dismisses the dialog, so the
	 * next pull starts with no dialog open.
	 */
	private String collectionText(int position) {
		row(position, R.id.forum_item_pull_btn).performClick();
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.forum_pull_collection)).getText().toString();
		ShadowDialog.getLatestDialog().dismiss();
		return text;
	}
}
