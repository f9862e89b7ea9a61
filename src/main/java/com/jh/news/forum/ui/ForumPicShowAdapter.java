/*
 * Grid adapter that shows each picture URL as a cropped image cell whose height is a quarter of
 * the screen width. setPicUrlList replaces the array and refreshes the grid.
 */
package com.jh.news.forum.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.commonlib.R;

/**
 * The pictures of a forum post in its grid, one square cell each.
 */
public class ForumPicShowAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts as an empty array, so getCount works before any list is set.
	 */
	private String[] picUrls = new String[0];

	public ForumPicShowAdapter(Context context) {
		this.context = context;
	}

	public void setPicUrlList(String[] picUrls) {
		this.picUrls = picUrls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return picUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return picUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The height is set only when a view is first created, and recycled cells keep it; for
			// example, a 1080 px wide screen gives cells 270 px tall.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ImageLoader.getInstance(context).getScreenWidth() / 4));
		}
		ImageLoader.load(context, view, picUrls[position], R.drawable.forum_pic_default);
		return view;
	}
}
