/*
 * Tests the favourites list of MyCommentAndFavouriteActivity_new against rows written straight
 * into the NewsFavouriteDBHelper table. Setup stores four favourites for u-1 and one for u-2 at
 * times around today's noon, so the order, the day headers and the count can all be checked.
 * Deletion goes through the row's delete button and the dialog's left button, with success and
 * failure both checked on the list, the count, the server and the device.
 */
package com.jh.news.news.mycommentandfavourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import support.ServerTest;
import support.Tasks;
import support.Users;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteAdapter_newTest extends ServerTest {

	/**
	 * One day is 86,400,000 ms. now rounds down to the start of the current UTC day and adds half
	 * a day, so now minus one hour still falls on the same day, while minus three or nine days
	 * does not.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/** today at noon */
	private final long now = System.currentTimeMillis() / DAY * DAY + DAY / 2;
	private MyCommentAndFavouriteActivity_new page;
	private ListView list;

	/**
	 * Inserts a row with ContentValues directly, so the list starts from device data alone.
	 */
	private static void store(String userId, String newsId, long date) {
		ContentValues row = new ContentValues();
		row.put("userId", userId);
		row.put("newsId", newsId);
		row.put("favoriteDate", date);
		NewsFavouriteDBHelper.getInstance().getWritableDatabase().insert(NewsFavouriteDBHelper.TABLE, null, row);
	}

	@Before
	public void openMyFavourites() {
		// Only u-1's four rows may be listed; u-2's n-fav-9 must stay out.
		Users.signIn("u-1");
		store("u-1", "n-fav-1", now - 3 * DAY);
		store("u-1", "n-fav-2", now);
		store("u-1", "n-fav-3", now - 3600 * 1000);
		store("u-1", "n-gone", now - 9 * DAY);
		store("u-2", "n-fav-9", now);
		page = Robolectric.buildActivity(MyCommentAndFavouriteActivity_new.class).setup().get();
		list = (ListView) page.findViewById(R.id.my_favourite_list);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so rows can be
	 * checked without a layout pass.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String count() {
		return ((TextView) page.findViewById(R.id.my_favourite_count)).getText().toString();
	}

	/**
	 * Joins the news ids of all adapter items with spaces, for example "n-fav-2 n-fav-3".
	 */
	private String ids() {
		StringBuilder ids = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.append(((ReturnNewsDTO) adapter.getItem(i)).getNewsId()).append(' ');
		}
		return ids.toString().trim();
	}

	/**
	 * Clicks the row's delete button, confirms with the dialog's left button and lets the removal
	 * finish.
	 */
	private void delete(int position) {
		row(position).findViewById(R.id.activity_my_favourite_item_content_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.news_dialog_left).performClick();
		Tasks.finish();
	}

	@Test
	public void favouritesAreListedByDayAndOneIsDeletedThroughTheDialog() {
		// Newest first: n-fav-2 (now), n-fav-3 (one hour ago), n-fav-1 (three days ago), n-gone
		// (nine days ago).
		assertEquals("n-fav-2 n-fav-3 n-fav-1 n-gone", ids());
		assertEquals("My favourites (4)", count());
		// one date header a day
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.activity_my_favourite_item_date).getVisibility());
		// Row 1 shares its day with row 0, so its date header is hidden; row 2 starts a new day.
		assertEquals(View.GONE, row(1).findViewById(R.id.activity_my_favourite_item_date).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.activity_my_favourite_item_date).getVisibility());

		row(1).findViewById(R.id.activity_my_favourite_item_content_title).performClick();
		assertEquals(NewsContentActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		delete(1);
		assertEquals("Removed", ShadowToast.getTextOfLatestToast());
		assertFalse(server().list("favourites").toString().contains("n-fav-3"));
		assertEquals("n-fav-2 n-fav-1 n-gone", ids());
		assertEquals("My favourites (3)", count());
		// The device table loses the row as well.
		assertEquals(3, NewsFavouriteDBHelper.getInstance().getFavourites("u-1").size());
	}

	@Test
	public void failedDeleteLeavesTheList() {
		// the server does not have it
		delete(3);
		assertEquals("Removal failed", ShadowToast.getTextOfLatestToast());
		// the server cannot be reached
		StubServer.stop();
		delete(0);
		assertEquals("Removal failed", ShadowToast.getTextOfLatestToast());
		// After both failures, nothing has been removed from the list, the count or the device.
		assertEquals("n-fav-2 n-fav-3 n-fav-1 n-gone", ids());
		assertEquals("My favourites (4)", count());
		assertEquals(4, NewsFavouriteDBHelper.getInstance().getFavourites("u-1").size());
	}
}
