/*
 * Fetches the next page of news for one column (a PartDTO) from the server as a background task,
 * merges it into that column's list, and passes the result to the overridable doTaskSuccess hook.
 * prepareTask caches getNetData(). If that is true, doTask builds a QueryPart whose cursor is the
 * date of the column's last news item and calls orgData. orgData runs the request, stores the
 * modify time, and applies column edits to the copy tempParts through syncPartInfo. It then writes
 * the news to the local database and merges them into tempList through syncNewData. success() puts
 * pinned items first, removes duplicate ids and replaces the caller's parts with tempParts, while
 * fail() reports the current lists. Both post a delayed MAKE message, and its main-looper handler
 * ends the refresh and hides the loading view.
 */
package com.jh.news.v4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.dialog.ProgressDialog;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.start.activity.InitAcitivity;
import com.jh.news.v4.newui.RedPointManagement;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LoadMoreNewsTask extends BaseTask {
	/**
	 * Written only by nextTimeIsServer.
	 */
	protected boolean server_loadMore = true;
	protected Context context;
	protected List<PartDTO> parts;
	protected List<PartDTO> tempParts;
	protected View view;
	protected PullToRefreshView refreshView;
	protected int position;
	protected PartDTO part;
	protected boolean isEmptyData;
	protected String paperName;
	protected String paperId;
	protected String parentId;
	protected int partType;
	/**
	 * Merged news list built by orgData. It stays null when orgData never reached the merge, and
	 * success and fail pass that to doTaskSuccess as tempListNull.
	 */
	protected List<ReturnNewsDTO> tempList;
	/**
	 * Message code the handler answers by calling finish().
	 */
	private static final int MAKE = 100;
	/**
	 * Values for a QueryPart's newold direction; orgData and syncNewData branch on them.
	 */
	public static final int GETNEW = 0;
	public static final int GETOLD = 1;
	/**
	 * Page size passed in every QueryPart this class builds.
	 */
	public static final int LOADCOUNT = 20;
	ProgressDialog progressDialog = null;
	/**
	 * Cached from getNetData() in prepareTask; when it is false, doTask does no work at all.
	 */
	private boolean getNetData;

	/**
	 * Bound to the main looper, so finish() runs on the UI thread whichever thread posts MAKE.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (MAKE == msg.what) {
				finish();
			}
		};
	};
	/**
	 * Column additions and deletions from the last response; it is still null when no response
	 * arrived.
	 */
	List<EditPartInfo> editParts;
	/**
	 * 当前栏目发生变化的新闻列表
	 */
	List<ReturnNewsDTO> editNewsList = new ArrayList<ReturnNewsDTO>();
	protected int orderType;

	public LoadMoreNewsTask(Context context, int position,
			List<PartDTO> parts, View view, PullToRefreshView refreshView,
			String parentId) {
		super();
		this.position = position;
		this.parts = parts;
		this.view = view;
		this.refreshView = refreshView;
		this.context = context;
		// tempParts is a copy, so syncPartInfo can edit it without touching the caller's list
		// until success(). An empty parts list leaves part null, and position must be in range.
		tempParts = new ArrayList<PartDTO>();
		tempParts.addAll(parts);
		if (tempParts.size() > 0) {
			part = parts.get(position);
			partType = part.getOrderStatus();
			orderType = part.getOrderType();
		}
		paperId = AppSystem.getInstance().getAppId();
		paperName = NewsApplication.getDefaultNewspaperName();
		this.parentId = parentId;
	}

	/**
	 * Same as the other constructor; the type argument is accepted but not stored.
	 */
	public LoadMoreNewsTask(Context context, int position,
			List<PartDTO> parts, View view, PullToRefreshView refreshView,
			String parentId, int type) {
		super();
		this.position = position;
		this.parts = parts;
		this.view = view;
		this.refreshView = refreshView;
		this.context = context;
		tempParts = new ArrayList<PartDTO>();
		tempParts.addAll(parts);
		if (tempParts.size() > 0) {
			part = parts.get(position);
			partType = part.getOrderStatus();
			orderType = part.getOrderType();
		}
		paperId = AppSystem.getInstance().getAppId();
		paperName = NewsApplication.getDefaultNewspaperName();
		this.parentId = parentId;
	}

	/**
	 * 获得查询条件
	 */
	protected QueryPart getQueryPart() {
		QueryPart queryPart;

		// Stays null when the column has no news, so the query carries no cursor; orgData then
		// takes the hot spots from the response.
		Date time = null;
		if (part.getDefaultNews() != null && part.getDefaultNews().size() > 0) {
			ReturnNewsDTO returnNewsDTO = part.getDefaultNews().get(
					part.getDefaultNews().size() - 1);
			// When the last entry has ad type 22 or 23, the date of the entry before it, if any, is
			// used as the paging cursor.
			if ((returnNewsDTO.getNewsAdType() == 23 || returnNewsDTO.getNewsAdType() == 22)
					&& part.getDefaultNews().size() > 1) {
				returnNewsDTO = part.getDefaultNews().get(
						part.getDefaultNews().size() - 2);
			}
			time = returnNewsDTO.getCreatedDate();
			
			System.out.println("--LoadMoreNewsTask.java 130 init 查询条件 修饰时间："
					+ HomeSharedPrefreshUtil.getInstance().getLastModifyTime(
							parentId) + "栏目（" + part.getPartName() + ")"
					+ part.getPartId());
			// The last modify time is read per parentId, the same key orgData writes it under.
			queryPart = new QueryPart(part.getPartId(), LOADCOUNT, time,
					GETOLD, new Date(HomeSharedPrefreshUtil.getInstance()
							.getLastModifyTime(parentId)), paperId, parentId,
					partType,orderType);
		} else {
			System.out.println("--LoadMoreNewsTask.java 135 init 查询条件 修饰时间："
					+ HomeSharedPrefreshUtil.getInstance().getLastModifyTime(
							parentId) + "栏目（" + part.getPartName() + ")"
					+ part.getPartId());
			// With no news in the column, the query is sent with a null part id as well as a null
			// cursor.
			queryPart = new QueryPart(null, LOADCOUNT, time, GETOLD, new Date(
					HomeSharedPrefreshUtil.getInstance().getLastModifyTime(
							parentId)), paperId, parentId, partType,orderType);
		}
		return queryPart;
	}

	protected boolean getNetData() {
		return true;
	}

	@Override
	public void doTask() throws JHException {
		if (getNetData) {
			// Starts as true, and orgData clears it when the response holds edits, hot spots or
			// news.
			isEmptyData = true;
			// 执行加载新闻的操作
			System.out.println("--dotask 从网上取数据栏目("+part.getPartName()+")");
			QueryPart queryPart = getQueryPart();
			try {
				queryPart.setType(partType);
				orgData(part, paperName, parentId, queryPart);
			} catch (Exception e) {
				e.printStackTrace();
				// Every failure from the query or the merge is rethrown as a JHException carrying
				// the same message.
				throw new JHException(e.getMessage());
			}
		}
	}

	@Override
	public void prepareTask(Void... params) {
		super.prepareTask(params);
		getNetData = getNetData();
		int partIndex = (Integer) (view.getTag());
	}

	@Override
	public void fail(String emsg) {
		super.fail(emsg);
		// Ends the refresh after 100 ms on the main thread, as success() does.
		handler.sendEmptyMessageDelayed(MAKE, 100);
		System.out.println("--loadmorenewstask fail: " + emsg);
		if (part != null) {
			List<PartDTO> preParts = new ArrayList<PartDTO>();

			// preParts stays empty when the column still has news, and it holds the current parts
			// only when the column is empty.
			if (!partHasNews(part)) {
				preParts.addAll(parts);
			}
			view.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
			view.findViewById(R.id.vpItemLoadingImg).clearAnimation();
			// No merged news is passed on failure, so editNews is null here.
			doTaskSuccess(preParts, parts, position, tempList == null,
					!hasChangePart(editParts), null);
		}
	}

	void finish() {
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}

		hideLoading();
	}

	protected void showLoading() {
		Animation anim = AnimationUtils
				.loadAnimation(context, R.anim.loading_anim);
		// The loading container must already be stored as a tag on view under InLoading_ll, or
		// this call fails.
		View img = ((View) view.getTag(R.id.InLoading_ll))
				.findViewById(R.id.custom_content_loading_image);

		img.startAnimation(anim);
		((View) view.getTag(R.id.InLoading_ll))
				.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		if (view.getTag(R.id.InLoading_ll) != null) {
			((View) view.getTag(R.id.InLoading_ll))
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void success() {
		super.success();
		System.out.println("--loadmorenewstask success(): ");
		if (null != editParts && editParts.size() > 0) {
		}
		// Snapshot taken before parts is cleared and refilled below, so doTaskSuccess can compare
		// old and new lists.
		List<PartDTO> preParts = new ArrayList<PartDTO>();
		preParts.addAll(parts);
		HashSet<String> newsId = new HashSet<String>();
		if (tempList != null) {
			List<ReturnNewsDTO> onTopList = new ArrayList<ReturnNewsDTO>();
			// Pulls pinned items out of the head of the list. Each removal steps i back, and the
			// scan stops once i reaches 3. Example: if entries 0 and 1 are pinned, both are
			// removed at i=0, and the scan then checks positions 0 to 3 of the shortened list.
			for (int i = 0; i < tempList.size(); i++) {
				ReturnNewsDTO news = tempList.get(i);
				if (news.getOnTop() == 1) {
					onTopList.add(tempList.remove(i));
					i--;
				}
				if (i >= 3) {
					break;
				}
			}
			// Pinned items go back to the front, newest first.
			reOrderList(onTopList);
			tempList.addAll(0, onTopList);
			onTopList.clear();
			// Keeps the first copy of each news id, so a pinned copy at the head wins over a later
			// duplicate.
			for (int i = 0; i < tempList.size(); i++) {
				ReturnNewsDTO news = tempList.get(i);
				if (newsId.contains(news.getNewsId())) {
					tempList.remove(i);
					i--;
				} else {
					newsId.add(news.getNewsId());
				}
			}
			// The caller's parts list is refilled from tempParts, so column edits from
			// syncPartInfo become visible to the caller here.
			parts.clear();
			part.getDefaultNews().clear();
			part.getDefaultNews().addAll(tempList);
			parts.addAll(tempParts);
		}

		// Clamps position into range; when parts is empty the result is 0.
		if (position >= parts.size()) {
			position = parts.size() - 1;
		}
		if (position < 0) {
			position = 0;
		}
		handler.sendEmptyMessageDelayed(MAKE, 100);
		view.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
		view.findViewById(R.id.vpItemLoadingImg).clearAnimation();
		// hasChangePart returns true when there are no edits, so this argument is true only when
		// the response carried column edits.
		doTaskSuccess(preParts, parts, position, tempList == null,
				!hasChangePart(editParts), editNewsList);
	}

	/**
	 * 成功后的处理 针对需要不同的展示方式的情况进行覆盖处理
	 */
	protected void doTaskSuccess(List<PartDTO> preParts,
			List<PartDTO> allParts, int pos, boolean tempListNull,
			boolean hasChangePart, List<ReturnNewsDTO> editNews) {

	}

	/**
	 * True when editParts is null or empty.
	 */
	public boolean hasChangePart(List<EditPartInfo> editParts) {
		return editParts == null || editParts.size() == 0;
	}

	/**
	 * Returns the first index whose part id matches partId ignoring case, or -1 when none does.
	 */
	public static int getPartIndex(String partId, List<PartDTO> parts) {
		int index = -1;
		for (int i = 0; i < parts.size(); i++) {
			PartDTO partInfo = parts.get(i);
			if (partInfo.getPartId().equalsIgnoreCase(partId)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Same lookup as getPartIndex for news ids; a null or empty list gives -1.
	 */
	private int getNewsIndex(List<ReturnNewsDTO> news, String newsId) {
		int index = -1;
		if (news == null || news.size() == 0) {
			return index;
		}
		for (int i = 0; i < news.size(); i++) {
			if (news.get(i).getNewsId().equalsIgnoreCase(newsId)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void reOrderPartList(List<PartDTO> partList) {
		// Sorts in place by ascending getOrder().
		Collections.sort(partList, new Comparator<PartDTO>() {
			@Override
			public int compare(PartDTO lhs, PartDTO rhs) {
				return lhs.getOrder() - rhs.getOrder();
			}
		});
	}

	/**
	 * 生成全新数据
	 * 
	 * @param queryPart
	 * @throws ContextDTO.UnInitiateException
	 */
	public void orgData(PartDTO part, String paperName, String paperId,
			QueryPart queryPart) throws ContextDTO.UnInitiateException {
		QueryPartReturnDTO queryPartDTO = null;
		// Both branches make the same server call; they differ only in log text and in the
		// hot-spot copy below.
		if (queryPart.getNewold() != GETOLD) {
			if (!NetStatus.hasNet(context)) {
				throw new JHException("no_net");
			}
			// For a column that has not been initialised, the news stored in the database for it
			// are deleted first, so only the fresh response is kept.
			if (InitAcitivity.getPartHasInit(part.getPartId())) {
				queryPartDTO = getDataFromServer(part, queryPart);
				System.out.println("--栏目（" + part.getPartName()
						+ "）刷新已经从服务器拿过数据了"+queryPart.toString());
			} else {
				System.out.println("--删除栏目(" + part.getPartName() + ")数据");
				PartListDBHelper.getInstance().deleteNewsInPart(
						part.getPartId());
				System.out.println("--栏目（" + part.getPartName()
						+ "）刷新未从服务器拿过数据"+queryPart.toString());
				queryPartDTO = getDataFromServer(part, queryPart);
			}
		} else {
			if (!NetStatus.hasNet(context)) {
				throw new JHException("no_net");
			}
			if (InitAcitivity.getPartHasInit(part.getPartId())) {
				queryPartDTO = getDataFromServer(part, queryPart);
				System.out.println("--栏目（" + part.getPartName()
						+ "）获取更多已经从服务器拿过数据了"+queryPart.toString());
			} else {
				System.out.println("--删除栏目(" + part.getPartName() + ")数据");
				PartListDBHelper.getInstance().deleteNewsInPart(
						part.getPartId());
				System.out.println("--栏目（" + part.getPartName()
						+ "）获取更多未从服务器拿过数据"+queryPart.toString());
				queryPartDTO = getDataFromServer(part, queryPart);
			}
			// A first page, meaning a query with no cursor, also replaces the column's hot spots.
			if (queryPart.getDatetime() == null) {
				part.setHotSpot(queryPartDTO.getHotSpot());
			}
		}
		// The paperId parameter receives parentId from doTask, so the time is stored under the key
		// getQueryPart reads.
		Date modifyTime = queryPartDTO.getModifytime();
		if (modifyTime != null) {
			HomeSharedPrefreshUtil.getInstance().setLastModifyTime(paperId,
					modifyTime.getTime());
		}
		editParts = queryPartDTO.getEditParts();

		if (null != editParts && !editParts.isEmpty()) {
			isEmptyData = false;
		}

		if (null != queryPartDTO.getHotSpot()
				&& !queryPartDTO.getHotSpot().isEmpty()) {
			isEmptyData = false;
		}
		if (null != queryPartDTO.getNewsInfoDTOs()
				&& !queryPartDTO.getNewsInfoDTOs().isEmpty()) {
			isEmptyData = false;
		}
		// Runs before the merge, so the tempParts lookups below and in syncNewData see columns
		// added or removed by this response.
		syncPartInfo(paperName, paperId, editParts);
		tempList = new ArrayList<ReturnNewsDTO>();
		// If the edits removed this column, nothing is stored and tempList stays an empty list,
		// not null.
		if (getPartIndex(part.getPartId(), tempParts) != -1) {
			System.out.println("--loadmore newstask 插入" + part.getPartName()
					+ "的newslist新闻");
			// An uninitialised column drops its in-memory news before the merge.
			if(!InitAcitivity.getPartHasInit(part.getPartId())){
				part.getDefaultNews().clear();
			}
			PartListDBHelper.getInstance().insertNewsIntoPart(
					queryPartDTO.getNewsInfoDTOs(), part.getPartId());
			PartListDBHelper.getInstance().insertHotNewsIntoPart(
					queryPartDTO.getHotSpot(), part.getPartId());
			tempList = syncNewData(part, queryPartDTO, queryPart.getNewold());
		}
	}

	private QueryPartReturnDTO getDataFromServer(PartDTO part,
			QueryPart queryPart) throws ContextDTO.UnInitiateException {
		return HttpRequestUtil.getPartDTO(queryPart, part);
	}

	/**
	 * Fills the given DTO, or a new one, with the column's news read from the database for
	 * lastDate. It takes the hot spots from the task's own part field, not from partid.
	 */
	private QueryPartReturnDTO getMoreFromLocal(
			QueryPartReturnDTO queryPartDTO, String partid, Date lastDate)
			throws ContextDTO.UnInitiateException {
		List<ReturnNewsDTO> partReturnNewsDTO = PartListDBHelper.getInstance()
				.getPartReturnNewsDTO(partid, lastDate);
		if (queryPartDTO == null) {
			queryPartDTO = new QueryPartReturnDTO();
		}
		queryPartDTO.setNewsInfoDTOs(partReturnNewsDTO);
		queryPartDTO.setHotSpot(part.getHotSpot());
		return queryPartDTO;
	}

	/**
	 * A count over 10 clears server_loadMore and returns false, and 1 to 10 sets it and returns
	 * false. 0 returns true and leaves it unchanged.
	 */
	private boolean nextTimeIsServer(int dataBaseCount) {
		if (dataBaseCount > 10) {
			server_loadMore = false;
		} else if (dataBaseCount == 0) {
			return true;
		} else {
			server_loadMore = true;
		}
		return false;
	}

	/**
	 * 
	 * @param targetPart
	 * @return 是否存在删除的
	 * @throws ContextDTO.UnInitiateException
	 */
	private boolean deleteOldEditNews(PartDTO targetPart)
			throws ContextDTO.UnInitiateException {
		boolean hasChange = false;
		// Each non-pinned item in the sync reply that is found in the column's list is removed
		// from that list and from the database by id. The method returns whether any item was
		// removed.
		SyncNewsDTO returnNewsListDTO = HttpRequestUtil
				.syncNewsListInfo(targetPart);
		List<ReturnNewsDTO> oldNewsList = targetPart.getDefaultNews();
		if (null != returnNewsListDTO
				&& null != returnNewsListDTO.getData()
				&& returnNewsListDTO.getData().size() > 0) {
			List<ReturnNewsDTO> newList = returnNewsListDTO.getData();
			for (ReturnNewsDTO returnNewsDTO : newList) {
				String newsId = returnNewsDTO.getNewsId();
				if (returnNewsDTO.getOnTop() != 1) {
					int index = getNewsIndex(oldNewsList, newsId);
					if (index != -1) {
						hasChange = true;
						oldNewsList.remove(index);
						PartListDBHelper.getInstance().deleteNewsById(newsId);
					}
				}
			}
		}
		return hasChange;
	}

	protected void reOrderList(List<ReturnNewsDTO> newsSource) {
		Collections.sort(newsSource, new Comparator<ReturnNewsDTO>() {

			@Override
			public int compare(ReturnNewsDTO lhs, ReturnNewsDTO rhs) {
				// newest first
				return Long.compare(rhs.getCreatedDate().getTime(), lhs
						.getCreatedDate().getTime());
			}
		});
	}

	/**
	 * Returns true as soon as one entry has a non-null id that differs, ignoring case, from the
	 * constant id checked here. A null list, or no such entry, gives false.
	 */
	public static boolean hasTurnNews(List<HotSpotNewsDTO> hots) {
		boolean result = false;
		if (hots != null) {
			for (int i = 0; i < hots.size(); i++) {
				HotSpotNewsDTO hot = hots.get(i);
				if (hot.getNewsId() != null
						&& !hot.getNewsId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Empty hook for subclasses; syncNewData calls it on a GETNEW query with a non-empty hot-spot
	 * list.
	 */
	protected void rearrangeHotsNews(PartDTO targetPart,
			List<HotSpotNewsDTO> newHots) {
	}

	protected List<ReturnNewsDTO> syncNewData(PartDTO part,
			QueryPartReturnDTO queryPartDTO, int getOld) {
		List<HotSpotNewsDTO> hots = queryPartDTO.getHotSpot();
		// getQueryPart in this class builds only GETOLD queries, so this branch runs only when an
		// override supplies GETNEW.
		if (getOld == GETNEW) {
			boolean result = hasTurnNews(hots);
			try {
				// Any exception from the hook, including a null hot-spot list, is caught and
				// printed, so the hot-spot sync below still runs.
				if (!hots.isEmpty()) {
					rearrangeHotsNews(part, hots);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Hot spots are kept in memory and in the database only when hasTurnNews accepts them;
			// otherwise both are cleared.
			if (result) {
				part.setHotSpot(hots);
				PartListDBHelper.getInstance().insertHotNewsIntoPart(hots,
						part.getPartId());
			} else {
				part.setHotSpot(new ArrayList<HotSpotNewsDTO>());
				PartListDBHelper.getInstance().deleteHotNewsByPartId(
						part.getPartId());
			}
		}
		String partId = part.getPartId();
		// orgData calls this method only after finding the column in tempParts, so index is valid
		// here.
		int index = getPartIndex(part.getPartId(), tempParts);
		// Copies the order status and name that syncPartInfo may have updated onto the live part.
		part.setOrderStatus(tempParts.get(index).getOrderStatus());
		part.setPartName(tempParts.get(index).getPartName());
		// 查询已近存在的新闻，去除此次加载到的重复新闻
		List<ReturnNewsDTO> newsList = queryPartDTO.getNewsInfoDTOs();
		if (part.getDefaultNews() != null) {
			if (newsList == null) {
				newsList = new ArrayList<ReturnNewsDTO>();
			}
			editNewsList.clear();
			editNewsList.addAll(newsList);

			// The merge starts from the news the column already shows.
			tempList.clear();
			tempList.addAll(part.getDefaultNews());
			if (!tempList.isEmpty()) {
				// Rebuilt from the column's current news only to learn which direction to merge
				// in.
				QueryPart queryPart = getQueryPart();
				// 不是获取更多 获得最新数据
				if (queryPart.getNewold() != GETOLD) {
					ReturnNewsDTO newsSourceFirstDto = tempList.get(0);
					// 此条数据集合中第一条置顶
					if (newsSourceFirstDto.getOnTop() == 1) {
						if (!newsList.isEmpty()) {
							ReturnNewsDTO newsListFirstDto = newsList.get(0);
							if (newsListFirstDto.getOnTop() == 1) {

								PartListDBHelper.getInstance()
										.updateNewsOnTopStatus(tempList, 0);
								PartListDBHelper.getInstance().updateNews(
										newsList, partId);
								
								// Example: the old head A and the new head B are both pinned.
								// Pinned flags near the top of tempList are cleared, the list is
								// sorted by date, any old copy of B is removed, and B is then put
								// at the front with the rest of the response appended.
								if (!newsListFirstDto.getNewsId().equals(
										newsSourceFirstDto.getNewsId())) {
									// Pinned entries are unpinned; the loop breaks only on an
									// unpinned entry at index 3 or later.
									for (int i = 0; i < tempList.size(); i++) {
										if (tempList.get(i).getOnTop() == 1) {
											tempList.get(i).setOnTop(0);
										} else if (i >= 3) {
											break;
										}
									}
									reOrderList(tempList);
									Iterator<ReturnNewsDTO> iterator = tempList
											.iterator();
									while (iterator.hasNext()) {
										ReturnNewsDTO returnNewsDTO = iterator
												.next();
										if (newsList.get(0).getNewsId()
												.equals(returnNewsDTO
														.getNewsId())) {
											iterator.remove();
										}
									}
									doubleTopWithUnSameId(newsList);
								} else {
									// Same pinned id: the old copy is replaced at the head by the
									// response's copy.
									tempList.remove(0);
									doubleTopWithSameId(newsList);
								}
							} else {
								// The response does not start with a pinned item, so the old
								// pinned head is unpinned, the list is re-sorted and the new items
								// are appended.
								newsSourceFirstDto.setOnTop(0);
								PartListDBHelper.getInstance()
										.updateNewsOnTopStatus(tempList, 0);
								reOrderList(tempList);
								addNewData(newsList);
							}
						} else {
							newsSourceFirstDto.setOnTop(0);
							PartListDBHelper.getInstance().updateNewsOnTopStatus(
									tempList, 0);
							reOrderList(tempList);
						}
					} else {// 此条数据集合中第一条没有置顶
						if (!newsList.isEmpty()) {
							ReturnNewsDTO newsListFirstDto = newsList.get(0);
							// A newly pinned item replaces any older copy of itself and moves to
							// the head.
							if (newsListFirstDto.getOnTop() == 1) {
								PartListDBHelper.getInstance().updateNews(
										newsList, partId);
								Iterator<ReturnNewsDTO> iterator = tempList
										.iterator();
								while (iterator.hasNext()) {
									ReturnNewsDTO returnNewsDTO = iterator
											.next();
									if (newsList.get(0).getNewsId()
											.equals(returnNewsDTO.getNewsId())) {
										iterator.remove();
									}
								}

								tempList.add(0, newsList.remove(0));
							}
							addNewData(newsList);
						}
					}
				} else {
					// A page of older news is appended as it is; success() removes duplicate ids
					// later.
					tempList.addAll(newsList);
				}
			} else {
				if (!newsList.isEmpty()) {
					addNewData(newsList);
				}
			}
			// The merged tempList object itself is returned. The raw response is returned only
			// when the column had no news list.
			newsList = tempList;
		}
		return newsList;
	}

	/**
	 * Moves the response's first item to the head of tempList; the list must not be empty.
	 */
	protected void onlyNewTop(List<ReturnNewsDTO> newsList) {
		tempList.add(0, newsList.remove(0));
	}

	/**
	 * Appends only items that tempList does not already contain by equals().
	 */
	protected void addNewData(List<ReturnNewsDTO> newsList) {
		for (ReturnNewsDTO returnNewsDTO : newsList) {
			if (!tempList.contains(returnNewsDTO)) {
				tempList.add(returnNewsDTO);
			}
		}
	}

	/**
	 * Puts the response's head at the front of tempList and appends the rest without duplicates.
	 */
	protected void doubleTopWithSameId(List<ReturnNewsDTO> newsList) {
		tempList.add(0, newsList.remove(0));
		addNewData(newsList);
	}

	/**
	 * Separate hook so subclasses can treat a change of pinned item differently; here it behaves
	 * like the same-id case.
	 */
	protected void doubleTopWithUnSameId(List<ReturnNewsDTO> newsList) {
		doubleTopWithSameId(newsList);
	}

	private void syncPartInfo(String paperName, String paperId,
			List<EditPartInfo> editParts) {
		boolean hasChange = false;
		if (null != editParts && editParts.size() > 0) {
			for (EditPartInfo editPartInfo : editParts) {
				int status = editPartInfo.getStatus();
				String ePartId = editPartInfo.getPartId();
				String ePartName = editPartInfo.getPartName();
				int eOrderStatus = editPartInfo.getOrderStatus();
				int eOrderType = editPartInfo.getOrderType();
				int eOrder = editPartInfo.getOrder();
				PartDTO ePart = new PartDTO();
				ePart.setOrderStatus(eOrderStatus);
				ePart.setOrder(eOrder);
				ePart.setPartId(ePartId);
				ePart.setPartName(ePartName);
				ePart.setOrderType(eOrderType);
				// Status 1 replaces the column with the same id at its current index, keeping its
				// news and hot spots, or adds it at the end. Status 2 deletes the column and its
				// red-point state. Other statuses are ignored.
				if (status == 1) {// 新增
					hasChange = true;
					int index = getPartIndex(ePartId, tempParts);
					if (index != -1) {// 存在
						PartListDBHelper.getInstance().updatePart(ePart);
						keepAttr(ePart, index);
						tempParts.remove(index);
						tempParts.add(index, ePart);
					} else {// 本地没有
						PartListDBHelper.getInstance().insertPart(ePart,
								paperId, paperName);
						tempParts.add(ePart);
					}
				} else if (status == 2) {// 删除
					hasChange = true;
					int dIndex = getPartIndex(ePartId, tempParts);
					PartListDBHelper.getInstance().deletePart(ePartId);
					HomeSharedPrefreshUtil.getInstance().setPartHasTurnADs(ePartId,
							false);
					if (dIndex != -1) {
						tempParts.remove(dIndex);
					}
					RedPointManagement.getInstance().removeState(ePartId);
				}
			}
			// Sorts whenever edits arrived, but writes every column back to the database only when
			// some edit was applied.
			reOrderPartList(tempParts);
			if (hasChange) {
				for (PartDTO dto : tempParts) {
					PartListDBHelper.getInstance().updatePart(dto);
				}
			}
		}
	}

	/**
	 * The replacement column keeps the hot spots and news of the column at index, so lists shown
	 * for it are not lost.
	 */
	private void keepAttr(PartDTO ePart, int index) {
		ePart.setHotSpot(tempParts.get(index).getHotSpot());
		ePart.setDefaultNews(tempParts.get(index).getDefaultNews());

	}

	/**
	 * True when either the hot-spot list or the news list is non-empty.
	 */
	public static boolean partHasNews(PartDTO part) {
		return (part.getHotSpot() != null && part.getHotSpot().size() != 0)
				|| (part.getDefaultNews() != null && part.getDefaultNews()
						.size() != 0);
	}

}
