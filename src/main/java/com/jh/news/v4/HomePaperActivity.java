/*
 * Picks which first-level part to show, from the launching intent or else the first stored part,
 * and hands it to a PartPages built over this activity's window. Two callbacks registered on the
 * NewsApplication instance let the screen choose a default part, or redraw its pages, once data
 * arrives later. onDestroy sets both callbacks back to null before the activity goes away.
 */
package com.jh.news.v4;

import android.os.Bundle;

import com.jh.common.appmanager.BaseRootActivity;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * The paper home: the part pages (PartPages) of a first-level part (the intent's partId, else the
 * default one from the database).
 */
public class HomePaperActivity extends BaseRootActivity {

	protected PartPages partPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_paper);
		// Built after setContentView, since PartPages looks up its tab and page containers in the
		// inflated layout.
		partPages = partPages();
		partPages.oneLevelId = getIntent().getStringExtra("partId");
		if (partPages.oneLevelId == null) {
			defaultPart();
		} else {
			setTitle(getIntent().getStringExtra("partName"));
		}
		// the start screen may still be fetching the parts
		NewsApplication.getInstance().setFristPartNewsAddResult(new IAddResult() {
			@Override
			public void success(Object object) {
				if (partPages.oneLevelId == null) {
					defaultPart();
				}
			}

			@Override
			public void fail(Object object) {
			}
		});
		NewsApplication.getInstance().setNewsAddResult(new IAddResult() {
			@Override
			public void success(Object object) {
				partPages.showParts();
			}

			@Override
			public void fail(Object object) {
			}
		});
		partPages.showParts();
	}

	/** The part pages of this home, driven by the v4 part tasks. */
	protected PartPages partPages() {
		return new PartPages(this, getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {
		NewsApplication.getInstance().setFristPartNewsAddResult(null);
		NewsApplication.getInstance().setNewsAddResult(null);
		super.onDestroy();
	}

	/**
	 * With no stored first-level parts, oneLevelId stays null, so showParts returns at once until
	 * the first-part callback tries again.
	 */
	private void defaultPart() {
		List<SideiItemDto> firstLevel = OneLevelColumnHelper.getInstance().getParts();
		if (!firstLevel.isEmpty()) {
			partPages.oneLevelId = firstLevel.get(0).getPartId();
			setTitle(firstLevel.get(0).getPartName());
		}
	}
}
