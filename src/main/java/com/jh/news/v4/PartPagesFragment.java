/*
 * Shows a first-level part's pages inside a sliding home and keeps a carousel of the selected
 * part's hot spots in the host activity's extra view area. A PartPages subclass redraws the
 * carousel whenever a tab is selected or a part task finishes, so the carousel follows both tab
 * changes and fresh server data. The menu item's part id travels to the new fragment through its
 * arguments.
 */
package com.jh.news.v4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnDestroyEvent;
import com.jh.templateinterface.interfaces.BaseFragment_;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.commonlib.R;
import com.template.NetTaskImpler;

import java.util.List;

/**
 * The news component's content in the sliding homes: a first-level part's part pages (PartPages),
 * with the shown part's hot spots as the carousel over them (a click posts ClickEvent); the closing
 * screen posts OnDestroyEvent. As the news component's IShowFragment it makes the fragment of a
 * menu item.
 */
public class PartPagesFragment extends BaseFragment_ implements IShowFragment {

	private PartPages partPages;
	private LinearLayout carousel;

	@Override
	public BaseFragment_ getFragment(SideiItemDto item, BaseFragment_ current) {
		// A new fragment is built each time; neither current nor this instance is used.
		PartPagesFragment fragment = new PartPagesFragment();
		Bundle arguments = new Bundle();
		arguments.putString("partId", item.getPartId());
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_home_paper, container, false);
		// Handed to the host through IActivityLayout below, so the host activity must implement
		// that interface or the cast throws ClassCastException.
		carousel = new LinearLayout(getActivity());
		carousel.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
		((IActivityLayout) getActivity()).addActivityView(carousel);
		partPages = new PartPages(getActivity(), root) {
			@Override
			protected void select(int position) {
				super.select(position);
				showHots();
			}

			@Override
			protected void shown(View page, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
				super.shown(page, hasChangePart, editNews);
				showHots();
			}
		};
		// The id comes from the arguments written by getFragment.
		partPages.oneLevelId = getArguments().getString("partId");
		partPages.showParts();
		return root;
	}

	/** The shown part's hot spots as the carousel; the template's handler holds them for its clicks. */
	private void showHots() {
		carousel.removeAllViews();
		// Before any parts are shown, current is 0 and parts is empty, so the carousel stays
		// empty.
		if (partPages.current >= partPages.parts.size()) {
			return;
		}
		List<HotSpotNewsDTO> hots = partPages.parts.get(partPages.current).getHotSpot();
		NetTaskImpler.getInstance().setHots(hots);
		for (final HotSpotNewsDTO hot : hots) {
			TextView item = new TextView(getActivity());
			item.setText(hot.getNewsTitle());
			item.setTextColor(Color.WHITE);
			item.setPadding(24, 24, 24, 24);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click names the hot spot by id and title only; what opens is left to the
					// ClickEvent's handlers.
					EventControler.getDefault().post(new ClickEvent(getActivity(),
							new CarouselFigureDto(hot.getNewsId(), hot.getNewsTitle())));
				}
			});
			carousel.addView(item);
		}
	}

	@Override
	public void fragmentExit() {
		// Leaving the fragment empties the list that NetTaskImpler holds.
		NetTaskImpler.getInstance().getHots().clear();
	}

	@Override
	public void clickHomeButton() {
		// Delegates to refreshFirst, which does nothing while no parts are loaded.
		partPages.refreshFirst();
	}

	@Override
	public void onDestroy() {
		// Only a finishing activity posts OnDestroyEvent; a fragment destroyed while its activity
		// stays, or during a configuration change, posts nothing.
		if (getActivity().isFinishing()) {
			EventControler.getDefault().post(new OnDestroyEvent());
		}
		super.onDestroy();
	}
}
