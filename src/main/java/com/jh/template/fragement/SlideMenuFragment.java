/*
 * Keeps two parallel lists: items for click handling and names for the ArrayAdapter, with the home
 * JHMenuItem at index 0 and the parts after it. setParts rewrites everything past index 0 and
 * refreshes the adapter if the view exists. requestData asks for fresh parts by posting a
 * LevelOneReqEvent. Clicks go to whichever handler MenuBinder holds at the time of the click.
 */
package com.jh.template.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.eventControler.EventControler;
import com.jh.template.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.template.menu.clickbinder.JHMenuItem;
import com.jh.template.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.model.SideiItemDto;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sliding menu: the home entry, then the first-level parts; a click goes to the handler that
 * MenuBinder holds.
 */
public class SlideMenuFragment extends Fragment {

	/**
	 * Must stay index-for-index with names, because a list position picks the entry in both.
	 */
	private final List<Object> items = new ArrayList<Object>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists outlive the view, so the home entry is added only on the first onCreateView.
		if (items.isEmpty()) {
			JHMenuItem home = new JHMenuItem(getString(R.string.template_home), null);
			items.add(home);
			names.add(home.getName());
		}
		ListView list = new ListView(getActivity());
		// The adapter shows names directly, so changing that list and calling notifyDataSetChanged
		// is enough to update the screen.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read on every click, so a handler set later through MenuBinder takes effect at
				// once.
				DefaultMenuClickHandler handler = MenuBinder.getInstance(getActivity()).getHandler();
				Object item = items.get(position);
				if (item instanceof SideiItemDto) {
					handler.click(getActivity(), (SideiItemDto) item);
				} else {
					// Any entry that is not a part is the home JHMenuItem.
					handler.click(getActivity(), (JHMenuItem) item);
				}
			}
		});
		return list;
	}

	/** The menu's parts: these first-level parts below the home entry. */
	public void setParts(List<SideiItemDto> parts) {
		// Removes index 1 repeatedly until only the home entry is left, keeping both lists in
		// step.
		while (items.size() > 1) {
			items.remove(1);
			names.remove(1);
		}
		for (SideiItemDto part : parts) {
			items.add(part);
			names.add(part.getPartName());
		}
		// Before onCreateView there is no adapter yet; the new names appear once the view is made.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Asks for the first-level parts again (another user may see others). */
	public void requestData() {
		// The empty name and type 0 carry nothing; the event's class is what the handler responds
		// to.
		EventControler.getDefault().post(new LevelOneReqEvent("", 0));
	}
}
