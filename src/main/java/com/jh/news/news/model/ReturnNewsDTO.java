/*
 * Holds every field of a news item as a mutable bean, and being Serializable it can travel as an
 * intent extra. NewsFavouriteDBHelper copies some of its fields into rows and rebuilds items from
 * them. AuthorityGroup and Gold hold JSON text, which the FromJson methods parse into limit group
 * lists on each call. equals and hashCode use only NewsId, so lists and sets treat two copies of
 * an item with different counts or states as the same item.
 */
package com.jh.news.news.model;

import com.jh.news.forum.bean.AuthorData;
import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One news item of a part as the server sends it and table_news keeps it; the field names are the
 * JSON keys. Two items are equal when their news ids are.
 */
public class ReturnNewsDTO implements Serializable {

	/**
	 * The identity used by equals and hashCode. Changing it on an item already held as a HashSet
	 * member or HashMap key makes that item impossible to find there.
	 */
	private String NewsId;
	private String PartId;
	private String Title;
	private String Content;
	private Date CreatedDate;
	private int OnTop;
	private int NewsAdType;
	private int Status;
	private int NewsState;
	private int PublishMethod;
	private String DetailUrl;
	private String ShareUrl;
	private String PicMinMore;
	private List<String> NewsTag;
	private int PraisesCount;
	private int CommentCount;
	private int CurrentUserPraiseStatus;
	private boolean CurrentUserFavStatus;
	/**
	 * Rebuilt from the stored millisecond value when items come from
	 * NewsFavouriteDBHelper.getFavourites.
	 */
	private Date FavoriteDate;
	private String AuthorityGroup;
	private String Gold;
	private boolean Result;
	private String Error;
	private AuthorData Author;

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public String getPartId() {
		return PartId;
	}

	public void setPartId(String partId) {
		this.PartId = partId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public Date getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.CreatedDate = createdDate;
	}

	public int getOnTop() {
		return OnTop;
	}

	public void setOnTop(int onTop) {
		this.OnTop = onTop;
	}

	public int getNewsAdType() {
		return NewsAdType;
	}

	public void setNewsAdType(int newsAdType) {
		this.NewsAdType = newsAdType;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public int getNewsState() {
		return NewsState;
	}

	public void setNewsState(int newsState) {
		this.NewsState = newsState;
	}

	public int getPublishMethod() {
		return PublishMethod;
	}

	public void setPublishMethod(int publishMethod) {
		this.PublishMethod = publishMethod;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.DetailUrl = detailUrl;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}

	public String getPicMinMore() {
		return PicMinMore;
	}

	public void setPicMinMore(String picMinMore) {
		this.PicMinMore = picMinMore;
	}

	public List<String> getNewsTag() {
		return NewsTag;
	}

	public int getPraisesCount() {
		return PraisesCount;
	}

	public void setPraisesCount(int praisesCount) {
		this.PraisesCount = praisesCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		this.CommentCount = commentCount;
	}

	public int getCurrentUserPraiseStatus() {
		return CurrentUserPraiseStatus;
	}

	public void setCurrentUserPraiseStatus(int currentUserPraiseStatus) {
		this.CurrentUserPraiseStatus = currentUserPraiseStatus;
	}

	public boolean isCurrentUserFavStatus() {
		return CurrentUserFavStatus;
	}

	public void setCurrentUserFavStatus(boolean currentUserFavStatus) {
		this.CurrentUserFavStatus = currentUserFavStatus;
	}

	public Date getFavoriteDate() {
		return FavoriteDate;
	}

	public void setFavoriteDate(Date favoriteDate) {
		this.FavoriteDate = favoriteDate;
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

	/** The authority groups of the AuthorityGroup JSON text; empty when there is none. */
	public List<JurisdictionLimitGroupItem> getAuthorityGroupFromJson() {
		// Parses the stored text again on every call and caches nothing. Since the text is an
		// immutable String, changing the returned list leaves AuthorityGroup as it was.
		return GsonUtil.parseList(AuthorityGroup, JurisdictionLimitGroupItem.class);
	}

	/** The gold groups of the Gold JSON text; empty when there is none. */
	public List<GoldLimitGroupItem> getGoldGroupFromJson() {
		// Works like the authority group parse, but reads the Gold text and uses
		// GoldLimitGroupItem as the element type.
		return GsonUtil.parseList(Gold, GoldLimitGroupItem.class);
	}

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean result) {
		this.Result = result;
	}

	public String getError() {
		return Error;
	}

	/** The author of a forum post; null when the news carries none. */
	public AuthorData getAuthor() {
		return Author;
	}

	public void setAuthor(AuthorData author) {
		this.Author = author;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only NewsId, so two items with the same id but different titles or counts are
		// equal. A null NewsId on this item makes the result false.
		return o instanceof ReturnNewsDTO && NewsId != null && NewsId.equals(((ReturnNewsDTO) o).NewsId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal items share a NewsId and therefore a hash, and a null id
		// hashes to 0.
		return NewsId == null ? 0 : NewsId.hashCode();
	}
}
