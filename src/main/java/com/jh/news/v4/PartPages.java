/*
 * Turns the stored part list of a first-level part into a tab row and lazily built pages in a
 * frame. showParts reads the parts from PartListDBHelper, or fetches and stores them first.
 * rebuild makes one tab and an empty page slot per part, and select creates a page on its first
 * showing. Each page's pulls run RefreshPartTask or LoadMoreNewsTask on the shared executor, and
 * their ends come back through shown, which redraws one page or rebuilds all. parts, pages, tabs
 * and current must stay in step by index.
 */
package com.jh.news.v4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.eventControler.EventControler;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.forum.callback.IForumShare;
import com.jh.news.forum.ui.ForumDataAdapter;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.praise.controller.GetFirstInPageContentTask;
import com.jh.news.start.activity.InitAcitivity;
import com.jh.templateinterface.event.LimitEvent;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The part pages of a first-level part (layout activity_home_paper), a tab each, as the paper home
 * and the sliding homes' news content show them. A page's first showing loads its part from the
 * server; pull down refreshes it, pull up loads older news, a news click goes through the read
 * limit.
 */
public class PartPages implements IForumShare {

	protected final Activity activity;
	protected final List<PartDTO> parts = new ArrayList<PartDTO>();
	/**
	 * Must be set before showParts; while it is null, showParts does nothing.
	 */
	protected String oneLevelId;
	/**
	 * One slot per part in tab order; null until that part's page is first selected.
	 */
	private final List<View> pages = new ArrayList<View>();
	private final LinearLayout tabs;
	private final FrameLayout pageFrame;
	/**
	 * Index of the selected part; subclasses read it to find the shown part.
	 */
	protected int current;

	public PartPages(Activity activity, View root) {
		this.activity = activity;
		tabs = (LinearLayout) root.findViewById(R.id.home_part_tabs);
		pageFrame = (FrameLayout) root.findViewById(R.id.home_part_pages);
	}

	/** Shows the stored parts of the first-level part, fetching them when none are stored. */
	public void showParts() {
		if (oneLevelId == null) {
			return;
		}
		List<PartDTO> stored = PartListDBHelper.getInstance().getPartList(oneLevelId);
		if (stored.isEmpty()) {
			// The fetched list is stored under oneLevelId, then showParts runs again to read it
			// back. An empty or missing list stops there, so no fetch loop starts, and a failure
			// shows nothing.
			excuteTask(new GetFirstInPageContentTask(activity, oneLevelId, 0, new IAddResult() {
				@Override
				public void success(Object object) {
					PartListDTO partList = (PartListDTO) object;
					partList.setPaperId(oneLevelId);
					PartListDBHelper.getInstance().insertPartList(partList);
					if (partList.getPartList() != null && !partList.getPartList().isEmpty()) {
						showParts();
					}
				}

				@Override
				public void fail(Object object) {
				}
			}));
			return;
		}
		parts.clear();
		parts.addAll(stored);
		// Reloading always returns to the first tab.
		current = 0;
		rebuild();
	}

	/** The first page shown again and refreshed from the server (the home clicked again). */
	public void refreshFirst() {
		if (!parts.isEmpty()) {
			// select builds page 0 when needed, so pages.get(0) below is never null.
			select(0);
			View page = pages.get(0);
			excuteTask(refreshTask(0, page, (PullToRefreshView) page.findViewById(R.id.part_refresh_view)));
		}
	}

	/** New tabs and pages for the parts, the current one shown. */
	private void rebuild() {
		tabs.removeAllViews();
		pageFrame.removeAllViews();
		pages.clear();
		for (int i = 0; i < parts.size(); i++) {
			final int position = i;
			TextView tab = new TextView(activity);
			tab.setText(parts.get(i).getPartName());
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			tabs.addView(tab);
			// Placeholder that keeps pages indexed like tabs; select fills it on demand.
			pages.add(null);
		}
		if (!parts.isEmpty()) {
			// current can exceed the new size after the parts shrink; e.g. current 4 with 3 parts
			// selects index 2.
			select(Math.min(current, parts.size() - 1));
		}
	}

	protected void select(int position) {
		current = position;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.rgb(0x15, 0x65, 0xC0) : Color.DKGRAY);
			// Pages not yet built have no view to hide.
			if (pages.get(i) != null) {
				pages.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
			}
		}
		if (pages.get(position) == null) {
			// A new page joins the frame visible, while the others were just hidden.
			pages.set(position, page(position));
		}
	}

	/**
	 * A part page: a part taken from the server before shows its stored news and hot spots, else it
	 * is loaded from the server now.
	 */
	private View page(final int position) {
		final View page = activity.getLayoutInflater().inflate(R.layout.news_part_page, pageFrame, false);
		// The position tag is how shown finds this page's part after a task ends.
		page.setTag(position);
		page.setTag(R.id.InLoading_ll, page.findViewById(R.id.InLoading_ll));
		final PartDTO part = parts.get(position);
		boolean loaded = InitAcitivity.getPartHasInit(part.getPartId());
		// Filled from the database only when the in-memory list is empty, so items are never added
		// twice.
		if (loaded && part.getDefaultNews().isEmpty()) {
			part.getDefaultNews().addAll(PartListDBHelper.getInstance().getPartReturnNewsDTO(part.getPartId(), null));
			part.setHotSpot(PartListDBHelper.getInstance().getHotNews(part.getPartId()));
		}
		final ForumDataAdapter adapter = new ForumDataAdapter(activity);
		adapter.setDataList(part);
		ListView list = (ListView) page.findViewById(R.id.part_news_list);
		list.setAdapter(adapter);
		// The adapter rides on the list's tag, so shown can reach it from the page.
		list.setTag(adapter);
		adapter.setShareCallback(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				Object item = adapter.getItem(row);
				if (item instanceof ReturnNewsDTO) {
					Intent intent = new Intent();
					intent.putExtra("msgNews", (ReturnNewsDTO) item);
					intent.putExtra("msgPart", part);
					intent.putExtra("msgNewsType", 0);
					// The click does not open the news itself; it posts a LimitEvent carrying the
					// news, its part and type 0 for the read limit's handler.
					EventControler.getDefault().post(new LimitEvent(activity, intent));
				}
			}
		});
		PullToRefreshView refresh = (PullToRefreshView) page.findViewById(R.id.part_refresh_view);
		refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				excuteTask(refreshTask(position, page, view));
			}
		});
		refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				excuteTask(loadMoreTask(position, page, view));
			}
		});
		pageFrame.addView(page);
		// A part already loaded from the server hides the loading view; otherwise a refresh task
		// loads it, and shown marks it loaded when the task returns.
		if (loaded) {
			page.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
		} else {
			excuteTask(refreshTask(position, page, refresh));
		}
		return page;
	}

	protected BaseTask refreshTask(int position, final View page, PullToRefreshView refresh) {
		return new RefreshPartTask(activity, position, parts, page, refresh, oneLevelId) {
			@Override
			protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> allParts, int pos,
					boolean tempListNull, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
				shown(page, hasChangePart, editNews);
			}
		};
	}

	protected BaseTask loadMoreTask(int position, final View page, PullToRefreshView refresh) {
		return new LoadMoreNewsTask(activity, position, parts, page, refresh, oneLevelId) {
			@Override
			protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> allParts, int pos,
					boolean tempListNull, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
				shown(page, hasChangePart, editNews);
			}
		};
	}

	/**
	 * A part task's end: its page shows the part's new list (all pages anew when the parts
	 * changed); a load that came back (editNews not null) marks the part as taken from the server.
	 */
	protected void shown(View page, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
		// Clamped because a rebuild may have left fewer parts than the page's position; e.g.
		// position 3 with 2 parts reads part 1.
		PartDTO part = parts.get(Math.min((Integer) page.getTag(), parts.size() - 1));
		if (editNews != null) {
			InitAcitivity.setPartHasInit(part.getPartId());
		}
		if (hasChangePart) {
			// Rebuilding drops every page view, so each one is made again on its next selection.
			rebuild();
		} else {
			((ForumDataAdapter) page.findViewById(R.id.part_news_list).getTag()).setDataList(part);
		}
	}

	/** The post's title and share address, and its picture address when it has one, to the share chooser. */
	@Override
	public void shareForum(ReturnNewsDTO news, String imageUrl) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Example: title "A", share address "u" and no picture give the text A, a line break, then
		// u.
		send.putExtra(Intent.EXTRA_TEXT, news.getTitle() + "\n" + news.getShareUrl() + (imageUrl == null ? "" : "\n" + imageUrl));
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.forum_share)));
	}

	/** The chooser leaves nothing open. */
	@Override
	public void dismissShare() {
	}

	private static void excuteTask(BaseTask task) {
		// Queued on the shared ConcurrenceExcutor; results come back through the tasks'
		// doTaskSuccess overrides.
		ConcurrenceExcutor.getInstance().addTask(task);
	}
}
