/*
 * Singleton that handles a LimitEvent. It reads a news item and its part from the event's intent
 * and runs them through LimitReadManager's read check. A news type of 1 uses a callback that opens
 * the atlas image screen and updates the stored news status. Every other type uses the default
 * callback and passes the part as well.
 */
package com.template;

import android.content.Context;
import android.content.Intent;

import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.templateinterface.event.LimitEvent;

import java.util.ArrayList;
import java.util.List;

public class LimitRead {
    private static LimitRead instance = null;

    private LimitRead() {

    }

    /**
     * Lazily creates the single instance on first call, with no synchronization.
     */
    public static LimitRead getInstance() {
        if (instance == null) {
            instance = new LimitRead();
        }
        return instance;
    }

    public void onEvent(LimitEvent limitEvent) {
        Intent intent = limitEvent.getIntent();
        Context context = limitEvent.getContext();

        // Both the "msgNews" and the "msgPart" extras are required; if either is missing, the
        // method returns without doing anything.
        ReturnNewsDTO returnNews = (ReturnNewsDTO) intent.getSerializableExtra("msgNews");
        PartDTO partDTO = (PartDTO) intent.getSerializableExtra("msgPart");
        if (returnNews == null || partDTO == null) {
            return;
        }
        // A missing "msgNewsType" extra defaults to 0, which takes the else branch.
        int newsType = intent.getIntExtra("msgNewsType", 0);
        if (newsType == 1) {
            LimitReadManager limitReadManager = new LimitReadManager(context);
            NewsLimitReadCallbackImpl newsLimitReadCallbackImpl = new NewsLimitReadCallbackImpl(context) {
                @Override
                public void gotoNewsContent(ReturnNewsDTO _returnNews,
                                            PartDTO partDTO) {
                    List<ReturnNewsDTO> returnNews = new ArrayList<ReturnNewsDTO>();
                    returnNews.add(_returnNews);
                    // The atlas screen gets a one-item list, starting at index 0, in Image mode.
                    AtlasContentActivity.ShowAtlasContentActivity(context, 0,
                            returnNews, false, 0, AtlasContentActivity.AtlasType.Image, 0, null, -1);
                    // The in-memory item is marked with status 4, then the stored record is
                    // updated by its news id.
                    _returnNews.setStatus(4);
                    PartListDBHelper.getInstance()
                            .updateNewsStatusType(
                                    _returnNews.getNewsId());
                }
            };
            limitReadManager
                    .setNewsLimitReadCallback(newsLimitReadCallbackImpl);
            // This branch passes null for the part, even though it was read and checked above;
            // only the else branch passes it.
            limitReadManager.clickToReadNews(returnNews, null);
        } else {//普通和首页公共的各个权限的调用
            LimitReadManager limitReadManager = new LimitReadManager(context);
            NewsLimitReadCallbackImpl newsLimitReadCallbackImpl = new NewsLimitReadCallbackImpl(context);
            limitReadManager.setNewsLimitReadCallback(newsLimitReadCallbackImpl);
            limitReadManager.clickToReadNews(returnNews, partDTO);
        }
    }
}
