/*
 * Replaces the paper home's part pages with a PartPages whose refresh and load-more tasks are
 * RefreshPartTask and LoadMoreNewsTask. Both tasks end in the same call, shown, with the page they
 * were made for, so refresh and load-more results are drawn the same way.
 */
package com.jh.news.v4.newui;

import android.view.View;

import com.jh.app.util.BaseTask;
import com.jh.commercia.task.LoadMoreNewsTask;
import com.jh.commercia.task.RefreshPartTask;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartPages;

import java.util.List;

/**
 * The enterprise home: the paper home's part pages, driven by the commercia part tasks.
 */
public class HomeActivity_Enterprise extends HomePaperActivity {

	@Override
	protected PartPages partPages() {
		// activity, parts and oneLevelId come from PartPages and are passed on to each task.
		return new PartPages(this, getWindow().getDecorView()) {
			@Override
			protected BaseTask refreshTask(int position, final View page, PullToRefreshView refresh) {
				// page is final so that the anonymous task can hand it to shown when it finishes.
				return new RefreshPartTask(activity, position, parts, page, refresh, oneLevelId) {
					@Override
					protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> currentParts, int currentPosition,
							boolean listIsNull, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
						// Only the change flag and the edited news are used; the part lists, the
						// position and listIsNull are ignored.
						shown(page, hasChangePart, editNews);
					}
				};
			}

			@Override
			protected BaseTask loadMoreTask(int position, final View page, PullToRefreshView refresh) {
				return new LoadMoreNewsTask(activity, position, parts, page, refresh, oneLevelId) {
					@Override
					protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> currentParts, int currentPosition,
							boolean listIsNull, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
						shown(page, hasChangePart, editNews);
					}
				};
			}
		};
	}
}
