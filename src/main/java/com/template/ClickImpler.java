/*
 * Turns a click on a carousel figure into opening a news article. The figure id is matched against
 * the hot-spot news list held by NetTaskImpler. The matching item's fields are copied into a
 * ReturnNewsDTO, which is passed to LimitReadManager. Its callback then opens either the video
 * news screen or the regular news screen, depending on the publish method.
 */
package com.template;

import android.app.Activity;
import android.content.Context;

import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.model.CarouselFigureDto;

import java.util.ArrayList;
import java.util.List;

public class ClickImpler {
	public void executeClickEvent(ClickEvent clickEvent,
			NetTaskImpler netTaskImpler) {
		Activity context = clickEvent.getContext();
		Object object = clickEvent.getObject();
		// The list is read before the null checks, and the loop below iterates it directly.
		ArrayList<HotSpotNewsDTO> hots = netTaskImpler.getHots();
		if (context != null && object != null) {
			if (object instanceof CarouselFigureDto) {
				CarouselFigureDto carouselFigureDto = (CarouselFigureDto) object;
				String id = carouselFigureDto.getId();
				for (HotSpotNewsDTO hot : hots) {
					// Matching ignores case, and the first match wins; if no news id matches, the
					// click does nothing.
					if (id.equalsIgnoreCase(hot.getNewsId())) {
						clickTurnView(context, hot);
						return;
					}
				}
			}
		}
	}

	private void clickTurnView(Context context, HotSpotNewsDTO hot) {
		String newsId = hot.getNewsId();

		ArrayList<HotSpotNewsDTO> hots = new ArrayList<HotSpotNewsDTO>();
		hots.add(hot);

		// Only the fields needed for the read check and the content screens are copied from the
		// hot-spot item.
		ReturnNewsDTO returnNews = new ReturnNewsDTO();
		returnNews.setNewsId(hot.getNewsId());
		returnNews.setAuthorityGroup(hot.getAuthorityGroup());
		returnNews.setTitle(hot.getNewsTitle());
		returnNews.setGold(hot.getGold());
		returnNews.setDetailUrl(hot.getDetailUrl());
		returnNews.setShareUrl(hot.getShareUrl());
		returnNews.setPublishMethod(hot.getPublishMethod());
		LimitReadManager limitReadManager = new LimitReadManager(context);
		NewsLimitReadCallbackImpl newsLimitReadCallbackImpl = new NewsLimitReadCallbackImpl(
				context) {

			@Override
			public void gotoNewsContent(ReturnNewsDTO _returnNews,
					PartDTO partDTO) {
				List<ReturnNewsDTO> returnNews = new ArrayList<ReturnNewsDTO>();
				returnNews.add(_returnNews);
				String title = "";
				// A publish method of 2 opens the video content activity, and any other value
				// opens the regular content screen tagged "from_home_hot"; both receive a one-item
				// list, index 0 and 5000.
				if(_returnNews.getPublishMethod() == 2){
					List<ReturnNewsDTO>data = new ArrayList<ReturnNewsDTO>();
					data.add(_returnNews);
					NewsContentActivity_forVideo.startNewsContentActivitywithClass((Activity)context, data,0, "", "", 5000, NewsContentActivity_forVideo.class);
				}else{
					NewsContentActivity.startNewsContentActivity(
						(Activity) context, returnNews, 0, title, "from_home_hot",
							5000);
				}
			}
		};
		limitReadManager.setNewsLimitReadCallback(newsLimitReadCallbackImpl);
		// No part is passed, and the content screen is opened only from the gotoNewsContent
		// override above.
		limitReadManager.clickToReadNews(returnNews, null);
	}
}
