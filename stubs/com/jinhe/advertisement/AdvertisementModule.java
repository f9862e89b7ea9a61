/*
 * Stand-in for the ad module (an ad service is not rebuilt). com.DependencyManage.AdvertisementReflection
 * finds it by this class name. It shows a plain placeholder view, reports it as shown, and records
 * the ads asked for, clicked and viewed.
 */
package com.jinhe.advertisement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsFisrtPageCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertisementModule {

	public static final List<String> clicks = new ArrayList<String>();
	public static final List<String> views = new ArrayList<String>();
	/** Filled by the ad load tasks' workers, which may run at once. */
	public static final List<Integer> loads = Collections.synchronizedList(new ArrayList<Integer>());

	/** The placeholder view; the start page ad arrives on the start screen's callback afterwards. */
	public static RelativeLayout startLoadAdvertise(Activity activity, RelativeLayout view, AdvertiseShow show,
			View.OnClickListener click) {
		RelativeLayout ad = new RelativeLayout(activity);
		TextView text = new TextView(activity);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
		ad.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		ad.setTag(show);
		ad.setOnClickListener(click);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdsFisrtPageCallBackManager.getInstance().loadAdsSuccess(ad("start"), "FirstPage");
			}
		});
		return ad;
	}

	public static void fillDataByFirstPage(RelativeLayout view, AdvertiseResponseDTO dto, String layoutCode) {
		((TextView) view.getChildAt(0)).setText(dto.getTitle());
		view.setContentDescription(dto.getAdvertiseId());
		((AdvertiseShow) view.getTag()).advertiseShowing(view, 3);
	}

	public static void clickAdvertise(RelativeLayout view) {
		clicks.add(String.valueOf(view.getContentDescription()));
	}

	public static void browseAdvertise(RelativeLayout view, int type) {
		views.add(String.valueOf(view.getContentDescription()));
	}

	public static List<AdvertiseResponseDTO> loadAdvertise(int count, int adType) {
		loads.add(adType);
		List<AdvertiseResponseDTO> ads = new ArrayList<AdvertiseResponseDTO>();
		ads.add(ad("ad-" + adType));
		return ads;
	}

	private static AdvertiseResponseDTO ad(String id) {
		AdvertiseResponseDTO ad = new AdvertiseResponseDTO();
		ad.setAdvertiseId(id);
		ad.setTitle("Ad");
		return ad;
	}
}
