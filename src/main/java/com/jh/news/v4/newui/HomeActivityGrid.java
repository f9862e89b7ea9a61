/*
 * Builds the grid screen in onCreate. The background picture address comes from the "shareappicon"
 * preferences. The adapter first gets the parts stored by OneLevelColumnHelper, and
 * GetFirstLevelPartTask then stores the server's parts and swaps them into the same adapter. A
 * click reads the cell's part from the adapter and starts HomePaperActivity with that part's id
 * and name. columns() is the only hook, which subclasses override to change the column count.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jh.common.appmanager.BaseRootActivity;
import com.jh.common.image.ImageLoader;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.praise.controller.GetFirstLevelPartTask;
import com.jh.news.v4.HomePaperActivity;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * The grid home: a cell per first-level part (the stored ones, then the server's) over the app's
 * background picture; a cell opens the paper home of its part.
 */
public class HomeActivityGrid extends BaseRootActivity {

	private MyGridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_grid);
		// An empty string is passed when no background address was stored.
		new ImageLoader(this).load1((ImageView) findViewById(R.id.home_grid_bg),
				getSharedPreferences("shareappicon", Context.MODE_PRIVATE).getString("shareappbg9", ""), -1);
		GridView grid = (GridView) findViewById(R.id.home_grid);
		// Read through columns() so that HomeActivityGridVertical can show one cell per row.
		grid.setNumColumns(columns());
		adapter = new MyGridViewAdapter(this, OneLevelColumnHelper.getInstance().getParts(),
				getResources().getDisplayMetrics());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because both the stored list and the server's list contain
				// SideiItemDto items.
				SideiItemDto part = (SideiItemDto) adapter.getItem(position);
				startActivity(new Intent(HomeActivityGrid.this, HomePaperActivity.class)
						.putExtra("partId", part.getPartId()).putExtra("partName", part.getPartName()));
			}
		});
		// The server's parts are inserted into storage before the adapter is updated, so getParts
		// on the next start returns them without waiting for the server.
		excuteTask(new GetFirstLevelPartTask(this, 2, null, new IAddResult() {
			@SuppressWarnings("unchecked")
			@Override
			public void success(Object object) {
				List<SideiItemDto> parts = (List<SideiItemDto>) object;
				OneLevelColumnHelper.getInstance().inserts(parts);
				adapter.overloadedData(parts);
			}

			// On failure the stored parts simply stay on screen.
			@Override
			public void fail(Object object) {
			}
		}));
	}

	/** The cells a row. */
	protected int columns() {
		return 3;
	}
}
