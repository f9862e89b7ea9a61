package com.pelmedor.audiorecordinterface.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Contract for opening the local-audio list and the audio recorder. Each page has a plain overload
 * and one that also takes column data: parent and current column ids, name, status, identity and
 * upload address.
 */
public interface IStartAudioRecordActivity {
	public static final String InterfaceName = "IStartAudioRecordActivity";

	/**
	 * 打开本地音频页面的接口
	 * 
	 * @param context
	 */
	public void startLocalAudiosActivity(Activity context);

	/**
	 * 打开本地音频页面的接口
	 * 
	 * @param context
	 * @param firstPartId
	 *            父栏目ID
	 * @param partId
	 *            当前栏目ID
	 * @param name
	 *            栏目名称
	 * @param orderstatus
	 *            栏目状态
	 * @param identity
	 *            标识
	 * @param paramUrl
	 *            上传地址
	 */
	public void startLocalAudiosActivity(Activity context, String firstPartId, String partId, String name,
			int orderstatus, int identity, String paramUrl);

	/**
	 * 打开音频录制页面的接口
	 * 
	 * @param context
	 */
	public void startAudioRecordActivity(Context context);

	/**
	 * 打开音频录制页面的接口
	 * 
	 * @param context
	 * @param firstPartId
	 *            父栏目ID
	 * @param partId
	 *            当前栏目ID
	 * @param name
	 *            栏目名称
	 * @param orderstatus
	 *            栏目状态
	 * @param identity
	 *            标识
	 * @param paramUrl
	 *            上传地址
	 */
	public void startAudioRecordActivity(Context context, String firstPartId, String partId, String name,
			int orderstatus, int identity, String paramUrl);

}
