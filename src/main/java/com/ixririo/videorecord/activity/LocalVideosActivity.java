/*
 * Fills a ListView with the names of the plain files in one folder: the folder passed by the
 * launcher, or VideoCamera's record folder when none is passed. The launcher stores the first row,
 * the folder and the MVP flag as extras, and onCreate reads them back. The part name from
 * RecordCache becomes the title only when the page was not opened in MVP form.
 */
package com.ixririo.videorecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixririo.publiccomponent.cache.RecordCache;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the recorded videos: the files of the record folder, or of the folder that the caller
 * names, by name from the last (recordings are named by their time, so the newest comes first).
 */
public class LocalVideosActivity extends Activity {

	/**
	 * @param position
	 *            the row shown first
	 * @param requestCode
	 *            the code the caller's onActivityResult gets back
	 * @param folder
	 *            the folder to list; null for the record folder
	 */
	public static void startLocalVideosActivity(Activity context, int position, int requestCode, String folder,
			boolean fromMVP) {
		// The page is started for a result, so the caller's onActivityResult gets requestCode when
		// it closes. No result data is set here.
		Intent intent = new Intent(context, LocalVideosActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("folder", folder);
		intent.putExtra("fromMVP", fromMVP);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_videos);
		Intent intent = getIntent();
		String partName = RecordCache.getInstance().getPartName();
		// The flag defaults to true, so a launch without it keeps the layout's title. A false flag
		// with no saved part name keeps it as well.
		if (!intent.getBooleanExtra("fromMVP", true) && partName != null) {
			setTitle(partName);
		}
		String folder = intent.getStringExtra("folder");
		File[] files = (folder != null ? new File(folder) : VideoCamera.getRecordDir(this)).listFiles();
		List<String> names = new ArrayList<String>();
		// listFiles gives null for a missing folder or one that is not a directory. The list then
		// stays empty and the empty view shows.
		if (files != null) {
			// File compares by path, so within one folder this is reverse name order; for example,
			// b.mp4 comes before a.mp4.
			Arrays.sort(files, Collections.reverseOrder());
			for (File file : files) {
				// Subfolders are skipped, so only files get rows.
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.local_videos_list);
		list.setEmptyView(findViewById(R.id.local_videos_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setSelection(intent.getIntExtra("position", 0));
	}
}
