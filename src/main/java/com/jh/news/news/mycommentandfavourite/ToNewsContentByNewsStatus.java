/*
 * Opens the screen that fits a news item by its news state. Card, forum, left and right states
 * open the article content screen, atlas opens the atlas screen, commercia opens a plug-in
 * activity, and media or any other state does nothing. gotoContent opens the screen at once from
 * separate fields. The other two entry points first go through LimitReadManager.clickToReadNews
 * and set a callback whose gotoNewsContent picks the screen.
 */
package com.jh.news.news.mycommentandfavourite;

import android.app.Activity;
import android.content.Intent;

import com.jh.news.com.message.AppMessage;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.plug_in.CommerciaPlug_in;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入新闻详细根据新闻状态进入详细
 */
public class ToNewsContentByNewsStatus {
	/**
	 * Builds a minimal DTO with only content, title, id, detail URL and share URL set, wraps it in
	 * a one-item list and opens it with request code 5000.
	 */
	public static void gotoContent(Activity context, int type,
			String newsId, String title, String newsConten,
			String newsDetail,String shareUrl) {

		if (type == AppMessage.newsType_card
				|| type == AppMessage.newsType_forum
				|| type == AppMessage.newsType_left
				|| type == AppMessage.newsType_right) {

			ReturnNewsDTO news = new ReturnNewsDTO();
			news.setContent(newsConten);
			news.setTitle(title);
			news.setNewsId(newsId);
			news.setDetailUrl(newsDetail);
			news.setShareUrl(shareUrl);
			List<ReturnNewsDTO> list = new ArrayList<ReturnNewsDTO>();
			list.add(news);
			NewsContentActivity.startNewsContentActivity(context,
					list, 0, "", "", 5000);

		} else if (type == AppMessage.newsType_atlas) {
			// Atlas items are opened for result with the same request code 5000.
			context.startActivityForResult(AtlasContentActivity.getIntent(context,
					newsId, title, null), 5000);
		} else if (type == AppMessage.newsType_commercia) {
			startCommerciaActivity(context, newsId, "fromNote", title,
					newsDetail,shareUrl);
		} else if (type == AppMessage.newsType_media) {
		}
	}

	/**
	 * The callbacks open the video screen with request code 5000 when the publish method is 2.
	 * Other articles open the content screen with code 6685, and atlas items open with code 6685
	 * as well. No part is passed to the manager here.
	 */
	public static void gotoContentWithLimit(Activity context, ReturnNewsDTO returnNewsDTO) {
		 int type = returnNewsDTO.getNewsState();
		if (type == AppMessage.newsType_card
				|| type == AppMessage.newsType_forum
				|| type == AppMessage.newsType_left
				|| type == AppMessage.newsType_right) {
			// A fresh manager is built per call, and the callback must be set before
			// clickToReadNews so the manager has something to call back into.
			LimitReadManager limitReadManager = new LimitReadManager(context);
			NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(
					context) {
				@Override
				public void gotoNewsContent(ReturnNewsDTO dto, PartDTO part) {
					List<ReturnNewsDTO> returnNewsDTOs = new ArrayList<ReturnNewsDTO>();
					returnNewsDTOs.add(dto);
					if(dto.getPublishMethod()==2){
						NewsContentActivity_forVideo.startNewsContentActivitywithClass(
								context, returnNewsDTOs, 0, "", "", 5000,NewsContentActivity_forVideo.class);
					}else {
						NewsContentActivity.startNewsContentActivity(context, returnNewsDTOs,
								0, "", "", 6685);
					}
				}
			};
			limitReadManager.setNewsLimitReadCallback(callback);
			limitReadManager.clickToReadNews(returnNewsDTO,null);
		} else if (type == AppMessage.newsType_atlas) {
			LimitReadManager limitReadManager = new LimitReadManager(context);
			NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(
					context) {
				@Override
				public void gotoNewsContent(final ReturnNewsDTO dto, PartDTO part) {
					context.startActivityForResult(AtlasContentActivity.getIntent(context,
							dto.getNewsId(), dto.getTitle(), null), 6685);
				}
			};
			limitReadManager.setNewsLimitReadCallback(callback);
			limitReadManager.clickToReadNews(returnNewsDTO,null);
		} else if (type == AppMessage.newsType_commercia) {
			// Commercia items skip the limit manager and open the plug-in activity directly.
			startCommerciaActivity(context, returnNewsDTO.getNewsId(), "fromNote", returnNewsDTO.getTitle(),
					returnNewsDTO.getDetailUrl(),returnNewsDTO.getShareUrl());
		} else if (type == AppMessage.newsType_media) {
		}
	}
	
	/**
	 * Article states keep the default NewsLimitReadCallbackImpl behaviour and pass the given part
	 * on. The atlas branch overrides the callback and passes a null part.
	 */
	public static void gotoContentWithMessage(Activity context, ReturnNewsDTO returnNewsDTO,PartDTO part) {
		 int type = returnNewsDTO.getNewsState();
		if (type == AppMessage.newsType_card
				|| type == AppMessage.newsType_forum
				|| type == AppMessage.newsType_left
				|| type == AppMessage.newsType_right) {
			LimitReadManager limitReadManager = new LimitReadManager(context);
			NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(
					context);
			limitReadManager.setNewsLimitReadCallback(callback);
			limitReadManager.clickToReadNews(returnNewsDTO,part);
		} else if (type == AppMessage.newsType_atlas) {
			LimitReadManager limitReadManager = new LimitReadManager(context);
			NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(
					context) {
				@Override
				public void gotoNewsContent(ReturnNewsDTO dto, PartDTO part) {
					List<ReturnNewsDTO> dtos = new ArrayList<ReturnNewsDTO>();
					dtos.add(dto);
					AtlasContentActivity.ShowAtlasContentActivity(context, 0,
							dtos, false, 0, AtlasContentActivity.AtlasType.Image, 0, null, -1);
					
					// After the atlas screen is started, the item's status is set to 4 in memory
					// and its stored status is updated by news id.
					dto.setStatus(4);
					PartListDBHelper.getInstance().updateNewsStatusType(dto
							.getNewsId());
				}
			};
			limitReadManager.setNewsLimitReadCallback(callback);
			limitReadManager.clickToReadNews(returnNewsDTO,null);
		} else if (type == AppMessage.newsType_commercia) {
			startCommerciaActivity(context, returnNewsDTO.getNewsId(), "fromNote", returnNewsDTO.getTitle(),
					returnNewsDTO.getDetailUrl(),returnNewsDTO.getShareUrl());
		} else if (type == AppMessage.newsType_media) {
		}
	}

	/**
	 * Gets the intent from the plug-in singleton and starts it. Any exception is caught, so a
	 * failure leaves the user on the current screen. The stack trace is printed only when the
	 * exception has a message.
	 */
	private static void startCommerciaActivity(Activity context, String id,
			String from, String title, String detail,String conpanyUrl) {
		try {
			Intent intent = CommerciaPlug_in.getInstance()
					.getCommerciaActivityIntent2(context, id, from, title,
							detail,conpanyUrl);
			context.startActivity(intent);
		} catch (Exception e) {
			if(e!=null&&e.getMessage()!=null){
				e.printStackTrace();
			}
		}
	}
	
}
