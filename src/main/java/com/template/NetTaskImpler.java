/*
 * Receives template events through overloaded onEvent methods on one lazily created, synchronized
 * instance. The activity from the creation event is stored and reused by every later load, so a
 * retry event needs a creation event first. Loading runs on ConcurrenceExcutor, and its callback
 * casts that activity to the menu, switch and layout types it must implement.
 */
package com.template;

import android.support.v4.app.FragmentActivity;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.praise.controller.GetFirstLevelPartTask;
import com.jh.template.fragement.SlideMenuFragment;
import com.jh.template.fragement.Switchragment;
import com.jh.templateinterface.event.AdvertisingEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The template's event handler, registered when the app starts. A sliding home's creation (and its
 * retry) loads the first-level parts into its menu, sets its red dot and shows the first part; a
 * click goes to ClickImpler, the start screen's ad event to InfoStreamAd. It holds the hot spots
 * that the carousel shows.
 */
public class NetTaskImpler {

	private static NetTaskImpler instance;
	/**
	 * One list lives as long as the instance: setHots replaces its contents in place, so a list
	 * obtained from getHots sees later changes.
	 */
	private final ArrayList<HotSpotNewsDTO> hots = new ArrayList<HotSpotNewsDTO>();
	private FragmentActivity home;

	public static synchronized NetTaskImpler getInstance() {
		if (instance == null) {
			instance = new NetTaskImpler();
		}
		return instance;
	}

	public ArrayList<HotSpotNewsDTO> getHots() {
		return hots;
	}

	public void setHots(List<HotSpotNewsDTO> shown) {
		hots.clear();
		hots.addAll(shown);
	}

	public void onEvent(OnCreateEvent event) {
		home = (FragmentActivity) event.getContext();
		loadParts();
	}

	public void onEvent(LevelOneReqEvent event) {
		loadParts();
	}

	public void onEvent(ClickEvent event) {
		new ClickImpler().executeClickEvent(event, this);
	}

	public void onEvent(AdvertisingEvent event) {
		new InfoStreamAd().obtain();
	}

	private void loadParts() {
		// The activity is copied into a final local so the callback works on the activity of this
		// request, even if a later creation event replaces home.
		final FragmentActivity activity = home;
		ConcurrenceExcutor.getInstance().addTask(new GetFirstLevelPartTask(activity, 2, null, new IAddResult() {
			@Override
			@SuppressWarnings("unchecked")
			public void success(Object object) {
				List<SideiItemDto> parts = (List<SideiItemDto>) object;
				((SlideMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
						.setParts(parts);
				// The red dot shows the sum of the parts' unread counts; for example, parts with 2
				// and 3 unread give 5.
				int unread = 0;
				for (SideiItemDto part : parts) {
					unread += part.getNoReadCount();
				}
				((Switchragment) activity).setMenuIconDot(unread);
				// An empty list finishes loading with code 2 instead of showing a part, while a
				// failure uses 3.
				if (parts.isEmpty()) {
					((IActivityLayout) activity).loading_finish(2);
				} else {
					((Switchragment) activity).switchRightFragment(parts.get(0));
				}
			}

			@Override
			public void fail(Object object) {
				((IActivityLayout) activity).loading_finish(3);
			}
		}));
	}
}
