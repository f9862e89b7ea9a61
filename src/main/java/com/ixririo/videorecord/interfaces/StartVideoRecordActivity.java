/*
 * Routes callers either to the local video list or to the video camera screen, after first writing
 * recording parameters into the shared RecordCache singleton. The parameterless variants only set
 * the saveFromMVP flag to true. The variants that take column details store all of them and set
 * the flag to false. Both recording variants open the camera only when the external storage root
 * has at least 100 MB free; otherwise they show a short toast and stop.
 */
package com.ixririo.videorecord.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.ixririo.publiccomponent.cache.RecordCache;
import com.ixririo.publiccomponent.util.Helpers;
import com.ixririo.videorecord.activity.LocalVideosActivity;
import com.ixririo.videorecord.activity.VideoCamera;
import com.pelmedor.commonlib.R;
import com.pelmedor.videorecordinterface.interfaces.IStartVideoRecordActivity;

import java.io.File;

public class StartVideoRecordActivity implements IStartVideoRecordActivity {
	/**单例*/
	private static StartVideoRecordActivity inst = null;
	/** 判断sd卡剩余空间的长度 */
	private long RECORD_AVALIABLE_BYTES = 100 * 1024 * 1024;

	/**
	 * Lazily creates the single instance on first call, with no synchronization.
	 */
	public static StartVideoRecordActivity getInstance() {
		if (inst == null) {
			inst = new StartVideoRecordActivity();
		}
		return inst;
	}

	@Override
	public void startLocalVideosActivity(Activity context) {
		RecordCache.getInstance().saveFromMVP(true);
		// The trailing boolean matches the flag just saved: true here, false in the parameterized
		// variant, which passes the same 0, 98 and null.
		LocalVideosActivity.startLocalVideosActivity(context,0,
				98, null,true);
	}

	@Override
	public void startVideoRecordActivity(Context context) {
		RecordCache.getInstance().saveFromMVP(true);
		File root = Environment.getExternalStorageDirectory();// 得到根目录
		long availableByte = Helpers.getAvailableBytes(root);
		// Example: 50 MB free is 52,428,800 bytes, which is below 104,857,600, so only the toast
		// is shown and the camera is not started.
		if (availableByte < RECORD_AVALIABLE_BYTES) {// 剩余可用空间不够100MB时不允许录制
			Toast.makeText(context, R.string.record_check, Toast.LENGTH_SHORT)
					.show();
		} else {
			VideoCamera.startVideoCamerActivity(context, true);
		}
	}

	@Override
	public void startLocalVideosActivity(Activity context, String firstPartId,
			String partId, String name, int orderstatus, int identity,
			String paramUrl) {
		// The cache is written before the launch, so the values are in place when the screen
		// starts.
		saveRecordCache(firstPartId, partId, name, orderstatus, identity,
				paramUrl);
		LocalVideosActivity.startLocalVideosActivity(context,0,
				98, null,false);
	}

	@Override
	public void startVideoRecordActivity(Context context, String firstPartId,
			String partId, String name, int orderstatus, int identity,
			String paramUrl) {
		saveRecordCache(firstPartId, partId, name, orderstatus, identity,
				paramUrl);
		File root = Environment.getExternalStorageDirectory();// 得到根目录
		long availableByte = Helpers.getAvailableBytes(root);
		if (availableByte < RECORD_AVALIABLE_BYTES) {// 剩余可用空间不够100MB时不允许录制
			Toast.makeText(context, R.string.record_check, Toast.LENGTH_SHORT)
					.show();
		} else {
			VideoCamera.startVideoCamerActivity(context, false);
		}
	}

	/**
	 * 存储录制需要的参数
	 */
	private void saveRecordCache(String firstPartId, String partId,
			String name, int orderstatus, int identity, String paramUrl) {
		RecordCache.getInstance().saveFirstPartId(firstPartId);
		RecordCache.getInstance().saveIdentity(identity);
		RecordCache.getInstance().saveOrderstatus(orderstatus);
		RecordCache.getInstance().saveParamUrl(paramUrl);
		RecordCache.getInstance().savePartId(partId);
		RecordCache.getInstance().savePartName(name);
		// The flag is set to false here, while the parameterless entry points set it to true.
		RecordCache.getInstance().saveFromMVP(false);
	}

}
