/*
 * Reads the signed-in user's stored favourites once on creation, gives them to a
 * MyFavouriteAdapter_new that also receives this object, and shows their count. setNumberSubtract
 * lowers the shown count by one. reloadData re-reads the database and refreshes both the adapter
 * and the count.
 */
package com.jh.news.news.mycommentandfavourite;

import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * The favourites of the signed-in user on their page: the stored ones, newest first, in a list
 * under their count.
 */
public class MyFavourite {

	private final MyCommentAndFavouriteActivity_new activity;
	private final MyFavouriteAdapter_new adapter;
	/**
	 * The count last shown, which setNumberSubtract works from, so it must stay equal to the
	 * number on the label.
	 */
	private int number;

	public MyFavourite(MyCommentAndFavouriteActivity_new activity) {
		this.activity = activity;
		List<ReturnNewsDTO> news = NewsFavouriteDBHelper.getInstance().getFavourites(ContextDTO.getUserId());
		adapter = new MyFavouriteAdapter_new(activity, news, this);
		((ListView) activity.findViewById(R.id.my_favourite_list)).setAdapter(adapter);
		showNumber(news.size());
	}

	public void setNumberSubtract() {
		// Changes only the label and does not re-read the list, so the row must already be gone;
		// for example, a shown count of 5 becomes 4.
		showNumber(number - 1);
	}

	public void reloadData() {
		List<ReturnNewsDTO> news = NewsFavouriteDBHelper.getInstance().getFavourites(ContextDTO.getUserId());
		adapter.resetData(news);
		showNumber(news.size());
	}

	private void showNumber(int number) {
		this.number = number;
		((TextView) activity.findViewById(R.id.my_favourite_count))
				.setText(activity.getString(R.string.my_favourite_count, number));
	}
}
