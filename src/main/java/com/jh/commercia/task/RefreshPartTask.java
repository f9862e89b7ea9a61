/*
 * Builds the pull-to-refresh query for one news column and merges the refreshed items into the
 * tempList inherited from LoadMoreNewsTask. getQueryPart inspects the column's current default
 * news to pick a reference date, skipping pinned items (onTop == 1) and ad slots, and packs it
 * with the parent's last-modify time into a QueryPart. The merge hooks prepend new data, keeping a
 * pinned head item in front. Both constructors forward to the superclass; the second also passes
 * an offset.
 */
package com.jh.commercia.task;

import android.content.Context;
import android.view.View;

import com.jh.news.v4.PartDTO;
import com.jh.news.v4.QueryPart;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.common.about.view.PullToRefreshView;

import java.util.Date;
import java.util.List;

/**
 * 下拉刷新任务
 *
 */
public class RefreshPartTask extends LoadMoreNewsTask {

	public RefreshPartTask(Context context,
			int realPosition, List<PartDTO> parts ,
			View contentView, PullToRefreshView refreshView,String parentId) {
		super(context, realPosition, parts, contentView, refreshView,parentId);
	}
	public RefreshPartTask(Context context,
			int realPosition, List<PartDTO> parts ,
			View contentView, PullToRefreshView refreshView,String parentId,int offset) {
		super(context, realPosition, parts, contentView, refreshView,parentId,offset);
	}

	/**
	 * Derives the refresh anchor. holdingNum stays 1 and newsDate stays null when part, its
	 * default list or the list's contents are missing; any non-empty list sets holdingNum to 0 and
	 * takes the date of the first non-pinned item among the first few, ignoring an ad in third
	 * place. Example: four items pinned, pinned, ad, normal yield the fourth item's date, and
	 * pinned, pinned, normal, anything yield the third's. When every inspected item is pinned, the
	 * first item's date is used.
	 */
	@Override
	protected QueryPart getQueryPart() {

		int holdingNum = 1;
		Date newsDate = null;
		if (part != null) {
			List<ReturnNewsDTO> returnNewsDTOs = part.getDefaultNews();
			if (returnNewsDTOs != null) {
				// A single item is used directly, whether pinned or not.
				if (returnNewsDTOs.size() == 1) {
					ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
					holdingNum = 0;
					newsDate = FirstReturnNewsDTO.getCreatedDate();
				} else if (returnNewsDTOs.size() == 2) {
					ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
					ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
					holdingNum = 0;
					if (isAdType(SecondReturnNewsDTO)) {
						newsDate = FirstReturnNewsDTO.getCreatedDate(); // 一个新闻，一个广告，取新闻的时间
					} else {
						if (isTopNews(FirstReturnNewsDTO)) {
							if (isTopNews(SecondReturnNewsDTO)) {
								// 两个置顶，这两个置顶一定是所有置顶的最新的。
								newsDate = FirstReturnNewsDTO.getCreatedDate(); // 取第一个置顶的时间做holdingTime
							} else {
								newsDate = SecondReturnNewsDTO.getCreatedDate(); // 取第二个新闻时间为holdingTime,
								// 把第一个预留
							}
						} else {
							newsDate = FirstReturnNewsDTO.getCreatedDate(); // 第一个不是置顶，取第一个数据的时间
						}
					}
				} else if (returnNewsDTOs.size() == 3) {
					ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
					ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
					ReturnNewsDTO thirdReturnNewsDTO = returnNewsDTOs.get(2);
					holdingNum = 0; // 预留数归零
					if (isAdType(thirdReturnNewsDTO)) { // 第三个是广告位
						if (isTopNews(FirstReturnNewsDTO)) {
							// 取第一个为参照
							if (isTopNews(SecondReturnNewsDTO)) {
								// 两个置顶，这两个置顶一定是所有置顶的最新的。
								newsDate = FirstReturnNewsDTO.getCreatedDate(); // 取第一个置顶的时间做holdingTime
							} else {
								newsDate = SecondReturnNewsDTO.getCreatedDate(); // 取第二个新闻时间为holdingTime,
								// 把第一个预留
							}
						} else {
							newsDate = FirstReturnNewsDTO.getCreatedDate(); // 第一个不是置顶，取第一个数据的时间
						}
					} else {
						if (isTopNews(FirstReturnNewsDTO)) {
							// 取第二个为参照
							if (isTopNews(SecondReturnNewsDTO)) {
								// 前面两个置顶，取第三个作为参照
								if (isTopNews(thirdReturnNewsDTO)) {
									newsDate = FirstReturnNewsDTO
											.getCreatedDate(); // 前三个都是置顶，取第一个为holdingTime
								} else {
									newsDate = thirdReturnNewsDTO
											.getCreatedDate(); // 取第三个新闻时间为holdingTime,
									// 把2个预留
								}
							} else {
								newsDate = SecondReturnNewsDTO.getCreatedDate(); // 取第二个新闻时间为holdingTime,
								// 把第一个预留
							}
						} else {
							newsDate = FirstReturnNewsDTO.getCreatedDate(); // 第一个不是置顶，取第一个数据的时间
						}
					}
				} else if (returnNewsDTOs.size() >= 4) {
					ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
					ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
					ReturnNewsDTO thirdReturnNewsDTO = returnNewsDTOs.get(2);
					ReturnNewsDTO forthReturnNewsDTO = returnNewsDTOs.get(3);
					holdingNum = 0;
					if (isAdType(thirdReturnNewsDTO)) { // 第三个是广告位
						if (isTopNews(FirstReturnNewsDTO)) {
							// 取第一个为参照
							if (isTopNews(SecondReturnNewsDTO)) {
								// 两个置顶，这两个置顶一定是所有置顶的最新的。
								if (isTopNews(forthReturnNewsDTO)) {
									newsDate = FirstReturnNewsDTO
											.getCreatedDate(); // 第四个也是置顶，取第一个为预留时间
								} else {
									newsDate = forthReturnNewsDTO
											.getCreatedDate(); // 取第四个新闻时间为holdingTime,
									// 把3个预留
								}
							} else {
								newsDate = SecondReturnNewsDTO.getCreatedDate(); // 取第二个新闻时间为holdingTime,
								// 把第一个置顶预留
							}
						} else {
							newsDate = FirstReturnNewsDTO.getCreatedDate(); // 第一个不是置顶，取第一个数据的时间
						}
					} else {
						if (isTopNews(FirstReturnNewsDTO)) {
							// 取第二个为参照
							if (isTopNews(SecondReturnNewsDTO)) {
								// 前面两个置顶，取第三个作为参照
								if (isTopNews(thirdReturnNewsDTO)) {
									// Three pinned leaders fall through to the fourth item without
									// checking whether it is pinned too.
									newsDate = forthReturnNewsDTO
											.getCreatedDate(); // 前三个都是置顶，取第四个为holdingTime
								} else {
									newsDate = thirdReturnNewsDTO
											.getCreatedDate(); // 取第三个新闻时间为holdingTime,
									// 把2个预留
								}
							} else {
								newsDate = SecondReturnNewsDTO.getCreatedDate(); // 取第二个新闻时间为holdingTime,
								// 把第一个预留
							}
						} else {
							newsDate = FirstReturnNewsDTO.getCreatedDate(); // 第一个不是置顶，取第一个数据的时间
						}
					}
				}
			}
		}
		System.out.println("--System.err 53init  查询条件 修饰时间："+HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId)+"栏目（"+(part == null ? null : part.getPartName()+")"+part.getPartId())+", parentId:"+parentId);
		// partId is null when there is no part, and the modify-time bound is the value stored for
		// parentId in HomeSharedPrefreshUtil, turned into a Date.
		return new QueryPart(part == null ? null : part.getPartId(), LOADCOUNT,
				newsDate, holdingNum, new Date(HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId)), paperId,
				parentId, orderType);
	}

	/**
	 * Counts an item as an ad slot when its ad type is 22 or 23.
	 */
	private boolean isAdType(ReturnNewsDTO returnNewsDTO) {
		return returnNewsDTO.getNewsAdType() == 22
				|| returnNewsDTO.getNewsAdType() == 23;
	}

	private boolean isTopNews(ReturnNewsDTO returnNewsDTO) {
		return returnNewsDTO.getOnTop() == 1;
	}

	/**
	 * Prepends the whole batch to tempList, ahead of any pinned item already there;
	 * doubleTopWithUnSameId reuses this.
	 */
	@Override
	protected void doubleTopWithSameId(List<ReturnNewsDTO> datas) {

		tempList.addAll(0, datas);
	}

	@Override
	protected void onlyNewTop(List<ReturnNewsDTO> news) {
	}

	/**
	 * Prepends new items but keeps a pinned head in front: tempList [P, a] with data [x, y]
	 * becomes [P, x, y, a], while [a, b] becomes [x, y, a, b]. Only index 0 is checked, so a
	 * second pinned item ends up behind the new data. Any exception falls back to a plain prepend.
	 */
	@Override
	protected void addNewData(List<ReturnNewsDTO> datas) {

		try {
			if (tempList.size() > 0) {
				ReturnNewsDTO ros = tempList.get(0);
				if (ros.getOnTop() == 1) {
					tempList.remove(0);

					tempList.addAll(0, datas);
					tempList.add(0, ros);
				} else {
					tempList.addAll(0, datas);
				}
			}else {
				tempList.addAll(0, datas);
			}
		} catch (Exception e) {
			tempList.addAll(0, datas);
			e.printStackTrace();
		}
	}

	@Override
	protected void doubleTopWithUnSameId(List<ReturnNewsDTO> datas) {
		doubleTopWithSameId(datas);
	}

}
