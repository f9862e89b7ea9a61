package com.pelmedor.videorecordinterface.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Contract for opening the local-video list and the video recorder. The parameterized overloads
 * carry column data. Per the docs below, orderstatus is 1 to 4 and identity tells which caller's
 * recording flow is meant.
 */
public interface IStartVideoRecordActivity {
	public static final String InterfaceName = "IStartVideoRecordActivity";

	/**
	 * 打开本地视频页面的接口
	 * 
	 * @param context
	 */
	public void startLocalVideosActivity(Activity context);
	
	/**
	 * 打开本地视频页面的接口
	 * 
	 * @param context
	 * @param firstPartId
	 *            父栏目ID
	 * @param partId
	 *            当前栏目ID
	 * @param name
	 *            栏目名称
	 * @param orderstatus
	 *            栏目状态 1直接发布 2需审核 3付费阅读 4金币阅读
	 * @param identity
	 * 			  标示，根据这个标示判断是哪个接口下的视频录制
	 * 	 * 			    1=视讯（娱乐、生活）
                         2=猎头职位发视频简历
                         3=猎头候选人发视频简历
                       and other...
	 * @param paramUrl
	 *            上传地址
	 */
	public void startLocalVideosActivity(Activity context, String firstPartId,
			String partId, String name, int orderstatus, int identity,
			String paramUrl);

	/**
	 * 打开视频录制页面的接口
	 * 
	 * @param context
	 */
	public void startVideoRecordActivity(Context context);

	/**
	 * 
	 * @param context
	 * @param firstPartId
	 *            父栏目ID
	 * @param partId
	 *            当前栏目ID
	 * @param name
	 *            栏目名称
	 * @param orderstatus
	 *            栏目状态1直接发布 2需审核 3付费阅读 4金币阅读
	 * @param identity
	 * 			  标示，根据这个标示判断是哪个接口下的视频录制
	 * 	 * 			  1=视讯（娱乐、生活）
                      2=猎头职位发视频简历
                      3=猎头候选人发视频简历
                       and other...	
	 * @param paramUrl
	 *            上传地址
	 */
	public void startVideoRecordActivity(Context context, String firstPartId,
			String partId, String name, int orderstatus, int identity,
			String paramUrl);

}
