/*
 * Refresh variant of LoadMoreNewsTask: it builds the query a part's refresh sends and decides
 * where fetched items land in the inherited tempList. getQueryPart picks an anchor date from the
 * first few items of the part's default news, stepping past pinned items and an ad slot. It
 * combines that date with the last modify time kept per parentId. The list hooks prepend new
 * items, keeping a pinned head item on top; onlyNewTop adds nothing and doubleTopWithUnSameId
 * behaves like doubleTopWithSameId.
 */
package com.jh.news.v4;

import android.content.Context;
import android.view.View;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.Date;
import java.util.List;

public class RefreshPartTask extends LoadMoreNewsTask {

    public RefreshPartTask(Context context, int position, List<PartDTO> partList, View ll_parent, PullToRefreshView view, String parentId) {
        super(context, position, partList, ll_parent, view, parentId);
    }

    public RefreshPartTask(Context context, int position, List<PartDTO> partList, View ll_parent, PullToRefreshView view, String parentId, int type) {
        super(context, position, partList, ll_parent, view, parentId, type);
    }

    /**
     * Only the first four default news items are examined, whatever the list length. The date
     * comes from the first unpinned candidate, where an ad in the second slot (two items) or third
     * slot (three or more) is not a candidate; when all candidates are pinned, most branches fall
     * back to the first item.
     */
    @Override
    protected QueryPart getQueryPart() {
        QueryPart queryPart;
        Date currentDate = null;
        // holdingNum stays 1 and the date stays null when part or the list is null or the list is
        // empty. Any non-empty list sets holdingNum to 0.
        int holdingNum = 1;
        if (part != null) {
            List<ReturnNewsDTO> returnNewsDTOs = part.getDefaultNews();
            if (returnNewsDTOs != null) {
                if (returnNewsDTOs.size() == 1) {// 只有一篇文章
                    ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
                    currentDate = FirstReturnNewsDTO.getCreatedDate();// 取第一篇文章的发布时间
                    holdingNum = 0;
                } else if (returnNewsDTOs.size() == 2) {
                    // 需要判断是否置顶文章或者广告
                    ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
                    ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
                    // Example: [pinned A, ad B] gives A's date; [pinned A, normal B] gives B's;
                    // [pinned A, pinned B] falls back to A's.
                    if (isAdType(SecondReturnNewsDTO)) {
                        currentDate = FirstReturnNewsDTO.getCreatedDate();
                    } else {
                        if (isTopNews(FirstReturnNewsDTO)) {
                            if (isTopNews(SecondReturnNewsDTO)) {
                                currentDate = FirstReturnNewsDTO.getCreatedDate();
                            } else {
                                currentDate = SecondReturnNewsDTO.getCreatedDate();
                            }
                        } else {
                            currentDate = FirstReturnNewsDTO.getCreatedDate();
                        }
                    }
                    holdingNum = 0;
                } else if (returnNewsDTOs.size() == 3) {
                    // 需要判断是否置顶文章或者广告
                    ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
                    ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
                    ReturnNewsDTO thirdReturnNewsDTO = returnNewsDTOs.get(2);
                    if (isAdType(thirdReturnNewsDTO)) {
                        if (isTopNews(FirstReturnNewsDTO)) {
                            if (isTopNews(SecondReturnNewsDTO)) {
                                currentDate = FirstReturnNewsDTO.getCreatedDate();
                            } else {
                                currentDate = SecondReturnNewsDTO.getCreatedDate();
                            }
                        } else {
                            currentDate = FirstReturnNewsDTO.getCreatedDate();
                        }
                    } else {
                        if (isTopNews(FirstReturnNewsDTO)) {
                            if (isTopNews(SecondReturnNewsDTO)) {
                                // All three pinned falls back to the first item's date.
                                if (isTopNews(thirdReturnNewsDTO)) {
                                    currentDate = FirstReturnNewsDTO.getCreatedDate();
                                } else {
                                    currentDate = thirdReturnNewsDTO.getCreatedDate();
                                }
                            } else {
                                currentDate = SecondReturnNewsDTO.getCreatedDate();
                            }
                        } else {
                            currentDate = FirstReturnNewsDTO.getCreatedDate();
                        }
                    }
                    holdingNum = 0;
                } else if (returnNewsDTOs.size() >= 4) {
                    // 需要判断是否置顶文章或者广告
                    ReturnNewsDTO FirstReturnNewsDTO = returnNewsDTOs.get(0);
                    ReturnNewsDTO SecondReturnNewsDTO = returnNewsDTOs.get(1);
                    ReturnNewsDTO thirdReturnNewsDTO = returnNewsDTOs.get(2);
                    ReturnNewsDTO forthReturnNewsDTO = returnNewsDTOs.get(3);
                    // Example with the ad third: [pinned, pinned, ad, normal D] gives D's date,
                    // and a pinned D falls back to the first item's.
                    if (isAdType(thirdReturnNewsDTO)) {
                        if (isTopNews(FirstReturnNewsDTO)) {
                            if (isTopNews(SecondReturnNewsDTO)) {
                                if (isTopNews(forthReturnNewsDTO)) {
                                    currentDate = FirstReturnNewsDTO.getCreatedDate();
                                } else {
                                    currentDate = forthReturnNewsDTO.getCreatedDate();
                                }
                            } else {
                                currentDate = SecondReturnNewsDTO.getCreatedDate();
                            }
                        } else {
                            currentDate = FirstReturnNewsDTO.getCreatedDate();
                        }
                    } else {
                        if (isTopNews(FirstReturnNewsDTO)) {
                            if (isTopNews(SecondReturnNewsDTO)) {
                                if (isTopNews(thirdReturnNewsDTO)) {
                                    // Three pinned items lead to the fourth item's date here
                                    // without checking whether the fourth is pinned too.
                                    currentDate = forthReturnNewsDTO.getCreatedDate();
                                } else {
                                    currentDate = thirdReturnNewsDTO.getCreatedDate();
                                }
                            } else {
                                currentDate = SecondReturnNewsDTO.getCreatedDate();
                            }
                        } else {
                            currentDate = FirstReturnNewsDTO.getCreatedDate();
                        }
                    }
                    holdingNum = 0;
                }
            }
            System.out.println("--System.err 53init  查询条件 修饰时间：" + HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId) + "栏目（" + part.getPartName() + ")" + part.getPartId() + ", parentId:" + parentId);
            // The stored modify time for parentId becomes a Date from epoch milliseconds. This
            // branch sends the part's own id and order type, while the null-part branch below
            // sends a null part id, the inherited orderType, a null date and holdingNum 1.
            queryPart = new QueryPart(part.getPartId(), LOADCOUNT, currentDate, holdingNum, new Date(HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId)), paperId, parentId, part.getOrderType());
        } else {
            System.out.println("--System.err 57 init 查询条件 修饰时间：" + HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId) + "栏目（" + part + "), parentId:" + parentId);
            queryPart = new QueryPart(null, LOADCOUNT, currentDate, holdingNum, new Date(HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId)), paperId, parentId, orderType);
        }
        return queryPart;
    }

    private boolean isAdType(ReturnNewsDTO returnNewsDTO) {
        // Only getNewsAdType values 22 and 23 count as ads.
        return returnNewsDTO.getNewsAdType() == 22 || returnNewsDTO.getNewsAdType() == 23;
    }

    private boolean isTopNews(ReturnNewsDTO returnNewsDTO) {
        // Pinned means getOnTop equals exactly 1; any other value counts as unpinned.
        return returnNewsDTO.getOnTop() == 1;
    }

    @Override
    protected void doubleTopWithSameId(List<ReturnNewsDTO> newsInfo) {
        // Prepends the batch in its given order, ahead of everything already in tempList, pinned
        // head included.
        tempList.addAll(0, newsInfo);
    }

    /**
     * Left empty, so on this path the fetched items are not added to tempList.
     */
    @Override
    protected void onlyNewTop(List<ReturnNewsDTO> newsInfo) {

    }

    /**
     * Keeps a pinned head first while prepending. Example: tempList [P pinned, A] with newsInfo
     * [N1, N2] becomes [N1, N2, A] after removing P, then [P, N1, N2, A]; with an unpinned head
     * the result is [N1, N2, old items].
     */
    @Override
    protected void addNewData(List<ReturnNewsDTO> newsInfo) {
        try {
            if (tempList.size() > 0) {
                ReturnNewsDTO temp = tempList.get(0);
                if (temp.getOnTop() == 1) {
                    tempList.remove(0);
                    tempList.addAll(0, newsInfo);
                    tempList.add(0, temp);
                } else {
                    tempList.addAll(0, newsInfo);
                }
            } else {
                tempList.addAll(0, newsInfo);
            }
        } catch (Exception e) {
            // Any exception falls back to a plain prepend of the batch.
            tempList.addAll(0, newsInfo);
            e.printStackTrace();
        }
    }


    /**
     * Delegates, so matching and differing ids are handled the same way on refresh.
     */
    @Override
    protected void doubleTopWithUnSameId(List<ReturnNewsDTO> newsInfo) {
        doubleTopWithSameId(newsInfo);
    }
}
