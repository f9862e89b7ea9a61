/*
 * Robolectric tests of StartVideoRecordActivity's entry points, called from a bare caller
 * activity. They check what each entry point writes to the recordcache preferences, which screen
 * it starts and with which extras or request code, and the free-storage gate in front of
 * recording. The last test follows one recording from VideoCamera's button to the list that
 * LocalVideosActivity shows.
 */
package com.ixririo.videorecord.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.ixririo.videorecord.activity.LocalVideosActivity;
import com.ixririo.videorecord.activity.VideoCamera;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import support.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class StartVideoRecordActivityTest extends ServerTest {

	/** 100 MB in the host's 4096-byte blocks */
	private static final int LIMIT_BLOCKS = 100 * 1024 * 1024 / 4096;

	private Activity caller;

	@Before
	public void makeCaller() {
		// A bare activity is set up anew for each test and acts as the caller, so its started
		// intents begin empty.
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private SharedPreferences cache() {
		return caller.getSharedPreferences("recordcache", Context.MODE_PRIVATE);
	}

	private static void freeBlocks(int blocks) {
		// Total blocks are twice the limit, 51200, and free and available blocks both equal the
		// given count; the tests rely on the recording check reading these stats for the external
		// storage directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * LIMIT_BLOCKS, blocks, blocks);
	}

	@Test
	public void localVideosOpenForResultWithTheFlag() {
		StartVideoRecordActivity.getInstance().startLocalVideosActivity(caller);

		// The no-argument form sets fromMVP in both the cache and the intent, and it asks for a
		// result with request code 98.
		assertTrue(cache().getBoolean("fromMVP", false));
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(LocalVideosActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(98, started.requestCode);
		assertTrue(started.intent.getBooleanExtra("fromMVP", false));
	}

	@Test
	public void columnDataIsCachedAndNamesTheLocalVideosPage() {
		StartVideoRecordActivity.getInstance().startLocalVideosActivity(caller, "p1", "p2", "Life", 2, 1,
				"http://127.0.0.1/up");

		SharedPreferences cache = cache();
		// The column form clears fromMVP and stores each argument under its own key, and the part
		// name reaches LocalVideosActivity as its title.
		assertFalse(cache.getBoolean("fromMVP", true));
		assertEquals("p1", cache.getString("firstPartId", null));
		assertEquals("p2", cache.getString("partId", null));
		assertEquals(2, cache.getInt("orderstatus", 0));
		assertEquals(1, cache.getInt("identity", 0));
		assertEquals("http://127.0.0.1/up", cache.getString("paramUrl", null));
		Intent started = shadowOf(caller).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(LocalVideosActivity.class, started).setup().get();
		assertEquals("Life", page.getTitle().toString());
	}

	@Test
	public void underOneHundredMegabytesOnlyTheToastShows() {
		// With 25599 free blocks, one short of 25600 (100 MB), the call only shows the
		// record_check toast and starts nothing, yet partName is already cached.
		freeBlocks(LIMIT_BLOCKS - 1);
		StartVideoRecordActivity.getInstance().startVideoRecordActivity(caller, "p1", "p2", "Life", 1, 1, null);

		assertEquals(caller.getString(R.string.record_check), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(caller).getNextStartedActivity());
		assertEquals("Life", cache().getString("partName", null));
	}

	@Test
	public void aRecordingLandsInTheFolderThatLocalVideosLists() {
		// Exactly 25600 blocks pass the check, so the limit itself counts as enough space.
		freeBlocks(LIMIT_BLOCKS);
		StartVideoRecordActivity.getInstance().startVideoRecordActivity(caller);

		assertNull(ShadowToast.getLatestToast());
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("fromMVP", false));
		// VideoCamera is built from the started intent, so it runs with the fromMVP extra set.
		VideoCamera camera = Robolectric.buildActivity(VideoCamera.class, started).setup().get();
		Button record = (Button) camera.findViewById(R.id.video_camera_record);
		// The first click starts recording from the camera source; the second click releases the
		// recorder and restores the button's record label.
		record.performClick();
		// The recorder is read through reflection from VideoCamera's field named recorder.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(camera, "recorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
		record.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(caller.getString(R.string.video_camera_record), record.getText().toString());

		StartVideoRecordActivity.getInstance().startLocalVideosActivity(caller);
		started = shadowOf(caller).getNextStartedActivity();
		ListView list = (ListView) Robolectric.buildActivity(LocalVideosActivity.class, started).setup().get()
				.findViewById(R.id.local_videos_list);
		// The list shows one entry, the file just recorded, which is found by name in the camera's
		// external Movies directory.
		assertEquals(1, list.getCount());
		String name = (String) list.getItemAtPosition(0);
		assertTrue(new File(camera.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).isFile());
	}
}
