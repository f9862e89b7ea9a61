/*
 * Plain data holder for one news or app message, filled and read through getters and setters, with
 * two fields kept as raw JSON text and parsed only on request. The static news-type ints sit
 * beside the per-item NewsType field that they can be compared with. AuthorityGroup and Gold are
 * stored as strings and turned into typed lists by the two FromJson methods each time those
 * methods are called, so the parsed result is never cached and setting the string changes what the
 * next call returns.
 */
package com.jh.news.com.message;

import android.text.TextUtils;

import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMessage {
    /**
     * These type codes are not final, so any code can reassign them and every reader sees the new
     * value; the listed values are 0 to 3 and 5 to 7, and no constant here takes 4.
     */
    public static int newsType_left = 0;
    public static int newsType_right = 1;
    public static int newsType_atlas = 2;
    public static int newsType_card = 3;
    public static int newsType_forum = 5;
    public static int newsType_media = 6;
    public static int newsType_commercia = 7;

    private int appType;
    private String BizId;
    private int childType;
    private String DetailUrl;
    private String ShareUrl;
    private String AndroidPackageName;
    private String DownLoadUrl;
    private String content;
    private int PublishMethod;
    /**
     * Holds a JSON list of JurisdictionLimitGroupItem as text; the raw string is returned by
     * getAuthorityGroup and parsed by getAuthorityGroupFromJson.
     */
    private String AuthorityGroup;
    /**
     * Holds a JSON list of GoldLimitGroupItem as text, read raw by getGold and parsed by
     * getGoldGroupFromJson.
     */
    private String Gold;
    private boolean IsShow;
    private String PartId;
    private String PartName;
    private String Title;
    private int NewsType;
    private String FirstPartId;
    private String summary;

    public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}



	public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public String getAndroidPackageName() {
        return AndroidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.AndroidPackageName = androidPackageName;
    }

    public String getDownLoadUrl() {
        return DownLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.DownLoadUrl = downLoadUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPublishMethod() {
        return PublishMethod;
    }

    public void setPublishMethod(int publishMethod) {
        this.PublishMethod = publishMethod;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an unset group gives a new empty list
     * rather than null and callers can iterate at once; otherwise the string is parsed again on
     * every call, giving a separate list each time.
     */
    public List<JurisdictionLimitGroupItem> getAuthorityGroupFromJson() {
        if (TextUtils.isEmpty(this.AuthorityGroup)) {
            return new ArrayList<JurisdictionLimitGroupItem>();
        }
        return GsonUtil.parseList(this.AuthorityGroup, JurisdictionLimitGroupItem.class);
    }

    /**
     * Same rule as the authority parser: null or "" yields a fresh empty list, anything else is
     * parsed anew from Gold on each call.
     */
    public List<GoldLimitGroupItem> getGoldGroupFromJson() {
        if (TextUtils.isEmpty(this.Gold)) {
            return new ArrayList<GoldLimitGroupItem>();
        }
        return GsonUtil.parseList(this.Gold, GoldLimitGroupItem.class);
    }

    public String getAuthorityGroup() {
        return AuthorityGroup;
    }

    public void setAuthorityGroup(String authorityGroup) {
        this.AuthorityGroup = authorityGroup;
    }


    public String getGold() {
        return Gold;
    }

    public void setGold(String gold) {
        this.Gold = gold;
    }


    /**
     * The getter name doubles the prefix because the field itself is named IsShow.
     */
    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        this.IsShow = isShow;
    }

    public String getPartId() {
        return PartId;
    }

    public void setPartId(String partId) {
        this.PartId = partId;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        this.PartName = partName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getBizId() {
        return BizId;
    }

    public void setBizId(String bizId) {
        this.BizId = bizId;
    }

    public int getNewsType() {
        return NewsType;
    }

    public void setNewsType(int newsType) {
        this.NewsType = newsType;
    }

    public String getFirstPartId() {
        return FirstPartId;
    }

    public void setFirstPartId(String firstPartId) {
        this.FirstPartId = firstPartId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
