/*
 * When the advertisement module is present, two ad-loading tasks are queued on the shared
 * ConcurrenceExcutor. Both use 50 as the first argument and 22 or 23 as the second. Their
 * callbacks are empty, so success or failure has no effect here.
 */
package com.template;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.news.v4.ads.ITurnADsLoad;
import com.jh.news.v4.ads.LoadADsTask;
import com.DependencyManage.AdvertisementReflection;

public class InfoStreamAd {
	private ConcurrenceExcutor concurrenceExcutor = ConcurrenceExcutor
			.getInstance();

	public void obtain() {
		// If the module is absent, nothing is queued.
		if (AdvertisementReflection.hasAdvertisement()) {//包含广告模块
				LoadADsTask streamTask = new LoadADsTask(50, 22);
				streamTask.setTurnADsLoad(new ITurnADsLoad() {

					@Override
					public void LoadADsSuccess() {
					}

					@Override
					public void LoadADsFailed() {
					}
				});
				LoadADsTask bannerTask = new LoadADsTask(50, 23);
				bannerTask.setTurnADsLoad(new ITurnADsLoad() {
	
					@Override
					public void LoadADsSuccess() {
					}
	
					@Override
					public void LoadADsFailed() {
					}
				});
				
				concurrenceExcutor.addTask(streamTask);
				concurrenceExcutor.addTask(bannerTask);
		}
	}
}
