/*
 * Drives one MediaRecorder per recording, toggled by one button; a non-null recorder is the only
 * sign that a recording is running. startRecord opens a time-named file in the record folder and
 * configures the recorder in the order MediaRecorder requires: sources, format, encoders, output,
 * preview, prepare, start. stopRecord stops the recorder, and release frees it, closes the stream
 * and deletes the file when nothing usable was written. onPause stops a running recording when the
 * page leaves the screen.
 */
package com.ixririo.videorecord.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.ixririo.publiccomponent.cache.RecordCache;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The recorder: records the camera and its sound with MediaRecorder into the record folder, one
 * MPEG-4 file a recording. The button starts and stops it; leaving the page stops it.
 */
public class VideoCamera extends Activity implements View.OnClickListener {

	private SurfaceView preview;
	private Button record;
	private MediaRecorder recorder;
	private FileOutputStream out;
	private File file;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity, because Android requires it
	 * to start an activity from such a context.
	 */
	public static void startVideoCamerActivity(Context context, boolean fromMVP) {
		Intent intent = new Intent(context, VideoCamera.class);
		intent.putExtra("fromMVP", fromMVP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The folder the recordings land in and LocalVideosActivity lists. */
	static File getRecordDir(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_camera);
		String partName = RecordCache.getInstance().getPartName();
		if (!getIntent().getBooleanExtra("fromMVP", true) && partName != null) {
			setTitle(partName);
		}
		preview = (SurfaceView) findViewById(R.id.video_camera_preview);
		record = (Button) findViewById(R.id.video_camera_record);
		record.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// recorder is null both before the first recording and after each release, so each press
		// alternates between start and stop.
		if (recorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		File dir = getRecordDir(this);
		dir.mkdirs();
		// Locale.US keeps the digits ASCII whatever the device language, so the file names sort by
		// time.
		file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
		try {
			out = new FileOutputStream(file);
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// The recorder writes through the stream's descriptor, so out must stay open until
			// release closes it after the recorder is released.
			recorder.setOutputFile(out.getFD());
			recorder.setPreviewDisplay(preview.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			record.setText(R.string.video_camera_stop);
		} catch (Exception e) {
			// no camera or no room: nothing is recorded
			e.printStackTrace();
			// release(false) tears down whatever was set up and deletes the partial file. If the
			// stream never opened, out is null, and the catch in release absorbs the failed close.
			release(false);
		}
	}

	private void stopRecord() {
		boolean kept = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// MediaRecorder's answer when no data came in: the file holds no video
			kept = false;
		}
		release(kept);
	}

	private void release(boolean keep) {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		try {
			out.close();
		} catch (Exception ignored) {
		}
		if (!keep) {
			// file is set before any path can reach release, because startRecord names it ahead of
			// its try block.
			file.delete();
		}
		// The button always reverts to record here, which matches recorder now being null.
		record.setText(R.string.video_camera_record);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a running recording is stopped; pausing while idle does nothing.
		if (recorder != null) {
			stopRecord();
		}
	}
}
