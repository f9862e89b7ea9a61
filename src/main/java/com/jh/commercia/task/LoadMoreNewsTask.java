/*
 * Loads the next page of news for one column (part) from the server, merges it with the news the
 * column already shows, and hands the result to the UI. The constructor picks the column and its
 * sort settings from the caller's part list. doTask then builds a GETOLD query and calls orgData.
 * orgData fetches from the server and applies column edits to the working copy tempParts through
 * syncPartInfo, then merges news into tempList through syncNewData. success moves pinned items to
 * the front, removes duplicate ids and writes the result back into the caller's list before
 * calling the doTaskSuccess hook. Both success and fail schedule finish on the main looper to end
 * the pull-to-refresh state.
 */
package com.jh.commercia.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jh.app.util.BaseTask;
import com.jh.commercia.CommerciaApplication;
import com.jh.news.v4.EditPartInfo;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.QueryPart;
import com.jh.news.v4.QueryPartReturnDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.SyncNewsDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.newui.RedPointManagement;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.dialog.ProgressDialog;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 商务信息栏目滑动获取数据
 * 
 */
public class LoadMoreNewsTask extends BaseTask  {

    /**
     * The caller's list of columns; success clears and refills it in place, so the caller sees the
     * updated columns without a new reference.
     */
    protected List<PartDTO> parts;
    /**
     * Working copy of parts that syncPartInfo edits (adds, replaces, removes, re-sorts) before
     * success copies it back into parts.
     */
    protected List<PartDTO> tempParts;
    /**
     * Index of the target column in parts; success clamps it to 0..parts.size()-1 after the list
     * may have shrunk.
     */
    protected int position;
    /**
     * The column being loaded, taken from parts at position; stays null when parts is empty, which
     * fail checks for.
     */
    protected PartDTO part;

    protected String parentId;
    protected String paperId;
    protected String paperName;
    protected View view;
    protected PullToRefreshView refreshView;
    /**
     * Merged news for the column; null until orgData runs, so listIsNull in doTaskSuccess reports
     * whether a server result was processed at all.
     */
    protected List<ReturnNewsDTO> tempList;

    protected Context context;
    /**
     * Reset to true in doTask and set to false by orgData only when the server returned column
     * edits or news.
     */
    protected boolean isEmptyData;
    /**
     * Paging direction passed to QueryPart: GETOLD asks for items older than the cursor time,
     * GETNEW is the refresh direction handled by the else branches of orgData and syncNewData.
     */
    public static final int GETOLD = 1;
    public static final int GETNEW = 0;
    protected int partType;
    protected int orderType;
    /**
     * Changed only by nextTimeIsServer: false once the local store holds more than 10 items, true
     * for 1 to 10.
     */
    protected boolean server_loadMore = true;
    /**
     * Page size sent with every query built by getQueryPart.
     */
    public static final int LOADCOUNT = 20;
    ProgressDialog progressDialog = null;
    
    private static final int MAKE = 100;
    /**
     * Bound to the main looper so that finish, which touches views, runs on the UI thread even
     * when the MAKE message is sent from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (MAKE == msg.what) {
                finish();
            }
        };
    };


    /**
     * Column edits returned by the last server query; null until orgData runs, which hasChangePart
     * treats as no edits.
     */
    List<EditPartInfo> editParts;

    /**
     * Raw server news from the last syncNewData call, before merging; success passes it to
     * doTaskSuccess, fail passes null instead.
     */
    List<ReturnNewsDTO> editNewsList = new ArrayList<ReturnNewsDTO>();
    
    /**
     * Cached result of getNetData(), taken in prepareTask; doTask does nothing unless prepareTask
     * has set it to true first.
     */
    private boolean getNetData;

    /**
     * 
     * @param position
     *            指定更新那个栏目
     * @param parts
     *            从程序里获取的栏目信息
     * @param view
     *            提示动画要放的View参
     * @param refreshView
     *            更新完，刷新视图范围的体系
     * @param context
     * @param parentId
     */
    public LoadMoreNewsTask(Context context, int position, List<PartDTO> parts,
            View view, PullToRefreshView refreshView, String parentId) {
        // Only position and the list are validated by size; a position outside parts throws
        // IndexOutOfBoundsException from parts.get.
        this.position = position;
        this.parts = parts;
        this.view = view;
        this.refreshView = refreshView;
        this.context = context;
        tempParts =  new ArrayList<PartDTO>();
        // The copy lets syncPartInfo rearrange columns without touching the caller's list until
        // success.
        tempParts.addAll(parts);
        if (tempParts.size() > 0) {
            part = parts.get(position);
            this.partType = part.getOrderStatus();
            this.orderType = part.getOrderType();
        }
        paperId = AppSystem.getInstance().getAppId();
        paperName = CommerciaApplication.getDefaultNewspaperName();
        this.parentId = parentId;
    }
    
    /**
     * 
     * @param position
     *            指定更新那个栏目
     * @param parts
     *            从程序里获取的栏目信息
     * @param view
     *            提示动画要放的View参
     * @param refreshView
     *            更新完，刷新视图范围的体系
     * @param context
     * @param parentId
     * @param type 未使用
     */
    public LoadMoreNewsTask(Context context, int position, List<PartDTO> parts,
                            View view, PullToRefreshView refreshView, String parentId, int type) {
        // Same setup as the six-argument constructor; the extra type argument is not stored.
        this.position = position;
        this.parts = parts;
        this.view = view;
        this.refreshView = refreshView;
        this.context = context;
        tempParts =  new ArrayList<PartDTO>();
        tempParts.addAll(parts);
        if (tempParts.size() > 0) {
            part = parts.get(position);
            this.partType = part.getOrderStatus();
            this.orderType = part.getOrderType();
        }
        paperId = AppSystem.getInstance().getAppId();
        paperName = CommerciaApplication.getDefaultNewspaperName();
        this.parentId = parentId;
    }

    /**
     * 获取参数
     * 
     * @return
     */
    protected QueryPart getQueryPart() {
        // Builds the paging query; both branches request GETOLD with LOADCOUNT items and the last
        // modify time saved for parentId.
        QueryPart queryPart;
        Date createTime = null;
        if (part.getDefaultNews() != null
                && part.getDefaultNews().size() > 0) {// 第一次加载和下拉拿数据的时候，不用传创建时间的字段
            // The cursor is the last item already shown, so the server returns items created
            // before it.
            ReturnNewsDTO returnNewsDTO = part
                    .getDefaultNews().get(
                    		part.getDefaultNews().size() - 1);
            
            // Types 22 and 23 are ads. The paging cursor must be a news creation time, so the
            // second-to-last item is used instead when there is one.
            if ((returnNewsDTO.getNewsAdType()==23||returnNewsDTO.getNewsAdType()==22) && part.getDefaultNews().size() > 1) {//在当前栏目中加载出来的最后的是广告，则取倒数第二个新闻创建时间！
            	returnNewsDTO = part
                    .getDefaultNews().get(
                    		part.getDefaultNews().size() - 2);
			}
            // For example, with news [N1, N2, AD] where AD has type 23, the cursor is N2's
            // creation time; with only [AD] the ad itself is used because size is 1.
            createTime = returnNewsDTO.getCreatedDate();
            
            // 获取栏目中最后
            // 一条新闻的创建时间
            System.out.println("--LoadMoreNewsTask.java 130 init 查询条件 修饰时间："
                    + HomeSharedPrefreshUtil.getInstance()
                            .getLastModifyTime(parentId) + "栏目（"
                    + part.getPartName() + ")" + part.getPartId());
            // This branch sends the column id and the cursor time, so the server pages within the
            // known column.
            queryPart = new QueryPart(part.getPartId(), LOADCOUNT,
                    createTime, GETOLD, new Date(HomeSharedPrefreshUtil
                            .getInstance().getLastModifyTime(parentId)),
                    paperId, parentId, partType, orderType);
        } else {
            System.out.println("--LoadMoreNewsTask.java 135 init 查询条件 修饰时间："
                    + HomeSharedPrefreshUtil.getInstance()
                            .getLastModifyTime(parentId) + "栏目（"
                    + part.getPartName() + ")" + part.getPartId());
            // With no cached news the column id and cursor are both null, leaving the server to
            // decide what the first page is.
            queryPart = new QueryPart(null, LOADCOUNT,
                    createTime, GETOLD, new Date(HomeSharedPrefreshUtil
                            .getInstance().getLastModifyTime(parentId)),
                    paperId, parentId, partType, orderType);
        }
        return queryPart;
    }

    /**
     * 栏目是否需要取后台取数据
     * 
     * @return
     */
    protected boolean getNetData() {
        
        // Subclasses can override this to skip the network step; doTask reads it only through the
        // flag cached in prepareTask.
        return true;
    }

    @Override
    public void doTask() throws JHException  {
        // isEmptyData is reset here so that orgData alone decides whether the response carried
        // anything.
        if (getNetData) {
            isEmptyData = true;

            System.out.println("--dotask 从网上取数据栏目(" + part.getPartName() + ")");
            QueryPart queryPart = getQueryPart();
            try {
                queryPart.setType(partType);
                // parentId is passed as orgData's paperId argument, so setLastModifyTime in
                // orgData writes the same key that getQueryPart reads with
                // getLastModifyTime(parentId).
                orgData(part, paperName, parentId, queryPart);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the no_net JHException thrown by orgData, is rethrown as
                // a JHException carrying only the message.
                throw new JHException(e.getMessage());
            }
        }
    }


    @Override
    public void prepareTask(Void... params) {
        super.prepareTask(params);
        // Must run before doTask, which depends on this flag.
        getNetData = getNetData();
        int partIndex = (Integer) view.getTag();
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        // finish runs about 100 ms later on the main looper, ending both refresh headers and
        // hiding the loading view.
        handler.sendEmptyMessageDelayed(MAKE, 100);
        System.out.println("--loadmorenewstask fail: " + errorMessage);
        // With no column there is nothing to report, so doTaskSuccess is not called.
        if (part == null) {
            return;
        }

        List<PartDTO> preParts = new ArrayList<PartDTO>();
        view.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
        view.findViewById(R.id.vpItemLoadingImg).clearAnimation();
        // preParts is empty on failure; the hasChangePart flag is inverted here, so the value
        // passed is true only when the server returned at least one column edit.
        doTaskSuccess(preParts, parts, position, tempList == null, hasChangePart(editParts) ? false : true, null);
        
    }

    /**
     * Ends both header and footer refresh because the same task serves pull-down and pull-up, then
     * hides the in-page loading view.
     */
    void finish() {
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
        hideLoading();
    }

    protected void showLoading() {
        Animation loadAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_anim);
        // Expects the R.id.InLoading_ll tag on view to hold a View containing the loading image; a
        // missing tag throws NullPointerException here, while hideLoading checks for it.
        View image = ((View) view.getTag(R.id.InLoading_ll)).findViewById(R.id.custom_content_loading_image);
        image.startAnimation(loadAnimation);

        ((View) view.getTag(R.id.InLoading_ll)).setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        // Safe to call when no loading view was attached as a tag.
        if (view.getTag(R.id.InLoading_ll) != null) {
            ((View) view.getTag(R.id.InLoading_ll))
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void success() {
        super.success();
        System.out.println("--loadmorenewstask success(): ");
        if (editParts!= null && editParts.size() > 0) {
        }
        // Snapshot of the columns before this load, passed to doTaskSuccess for comparison with
        // the updated list.
        List<PartDTO> preParts = new ArrayList<PartDTO>();
        preParts.addAll(parts);
        HashSet<String> newsId = new HashSet<String>();
        if (tempList != null) {
            List<ReturnNewsDTO> onTopList = new ArrayList<ReturnNewsDTO>();
            // Pulls pinned items (onTop == 1) out of the first few positions; i-- re-checks the
            // index after a removal, and the scan stops once index 3 of the shrinking list has
            // been examined. Example: [A(top), B, C, D, E] moves A, then checks B, C, D, E and
            // stops at E.
            int i = 0;
            for (i = 0; i < tempList.size(); i++) {
                ReturnNewsDTO news = tempList.get(i);
                if (news.getOnTop() == 1) {
                    onTopList.add(tempList.remove(i));
                    i --;
                }
                // Pinned items after the first four remaining positions stay where they are.
                if (i >= 3) {
                    break;
                }
            }
            // Pinned items are sorted newest first and placed ahead of all others.
            reOrderList(onTopList);
            tempList.addAll(0,onTopList);
            onTopList.clear();
            // Keeps only the first occurrence of each newsId, so a pinned copy placed at the front
            // wins over a later duplicate; j-- re-checks the shifted element.
            for (int j = 0; j < tempList.size(); j++) {
                ReturnNewsDTO news = tempList.get(j);
                if (newsId.contains(news.getNewsId())) {
                    tempList.remove(j);
                    j --;
                } else {
                    newsId.add(news.getNewsId());
                }
            }
            // The caller's list is refilled from tempParts, which syncPartInfo may have edited,
            // and the column's news is replaced by the merged list.
            parts.clear();
            part.getDefaultNews().clear();
            part.getDefaultNews().addAll(tempList);
            parts.addAll(tempParts);
        }
        // Clamps position after columns were removed; with an empty list it becomes -1 and then 0.
        if (position >= parts.size()) {
            position = parts.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        // Posted before doTaskSuccess so the refresh headers close even if the hook takes time.
        handler.sendEmptyMessageDelayed(MAKE, 100);
        view.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
        view.findViewById(R.id.vpItemLoadingImg).clearAnimation();

        // The edit flag passed is true only when editParts is non-empty; editNewsList carries the
        // raw server page.
        doTaskSuccess(preParts, parts, position, tempList == null, hasChangePart(editParts) ? false : true, editNewsList);
    }
    
    /**
     * Hook for subclasses to refresh the UI; it receives the old and new columns, the clamped
     * position, whether a result was processed, whether columns were edited, and the raw server
     * news.
     */
    protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> currentParts,  int currentPosition , boolean listIsNull, boolean hasChangePart, List<ReturnNewsDTO> editNews) {
        
    }

    public boolean hasChangePart(List<EditPartInfo> editParts){
    	// Returns true when there are no edits, so callers negate it to get "columns changed".
    	if (editParts == null || editParts.size() == 0) {
			return true;
		}
    	return false;
    }

    /**
     * 根据栏目ID，判断栏目在parts集合中的位置
     * 
     * @param partId
     * @param partList
     * @return
     */
    public static int getPartIndex(String partId, List<PartDTO> partList) {
        // Case-insensitive match on partId returning the first hit, or -1; an entry with a null
        // partId throws NullPointerException.
        int index = -1;
        for (int i = 0; i < partList.size(); i++) {
            PartDTO partInfo = partList.get(i);
            if (partInfo.getPartId().equalsIgnoreCase(partId)) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    private int getNewsIndex(List<ReturnNewsDTO> news, String newsId){
    	// Same lookup for news ids; a null or empty list gives -1 without looping.
    	int index=-1;
    	if(news==null || news.size() == 0){
    		return index;
    	}
    	for(int i = 0; i < news.size(); i++){
    		if(news.get(i).getNewsId().equalsIgnoreCase(newsId)){
    			index = i;
    			break;
    		}
    	}
    	return index;
    }

    /**
     * 按order字段 进行排序
     * 
     * @param partList
     */
    private void reOrderPartList(List<PartDTO> partList) {
        // Ascending by the order field; syncPartInfo calls this after every batch of edits.
        Collections.sort(partList, new Comparator<PartDTO>() {

            @Override
            public int compare(PartDTO o1, PartDTO o2) {
                return o1.getOrder() - o2.getOrder();
            }

        });
    }

    /*
     * 刷新和获取更多都直接从服务器获取数据，然后同步栏目信息和新闻列表
     */
    public void orgData(PartDTO part, String paperName,
            String paperId, QueryPart queryPart)
            throws ContextDTO.UnInitiateException {
        QueryPartReturnDTO queryPartDTO = null;
        // Both directions behave the same apart from the log text: network check, optional
        // clearing of stale local news, then one server request.
        if (queryPart.getNewold() == GETOLD) {// 获取更多
            if (NetStatus.hasNet(context)) {
                // A column marked uninitialised in the database has its stored news deleted first,
                // so the new page does not mix with stale rows.
                if (PartListDBHelper.getPartHasInit(part.getPartId())) {
                    queryPartDTO = getDataFromServer(part,
                            queryPart);
                    System.out.println("--栏目（" + part.getPartName()
                            + "）获取更多已经从服务器拿过数据了" + queryPart.toString());
                } else {
                    System.out.println("--删除栏目(" + part.getPartName() + ")数据");
                    PartListDBHelper.getInstance().deleteNewsInPart(
                            part.getPartId());
                    System.out.println("--栏目（" + part.getPartName()
                            + "）获取更多未从服务器拿过数据" + queryPart.toString());
                    queryPartDTO = getDataFromServer(part,
                            queryPart);
                }

            } else {
                // Without network nothing is fetched; doTask turns this into a task failure.
                throw new JHException("no_net");
            }
        } else {// 刷新
            if (NetStatus.hasNet(context)) {
                if (PartListDBHelper.getPartHasInit(part.getPartId())) {
                    queryPartDTO = getDataFromServer(part,
                            queryPart);
                    System.out.println("--栏目（" + part.getPartName()
                            + "）刷新已经从服务器拿过数据了" + queryPart.toString());
                } else {
                    System.out.println("--删除栏目(" + part.getPartName() + ")数据");
                    PartListDBHelper.getInstance().deleteNewsInPart(
                            part.getPartId());
                    System.out.println("--栏目（" + part.getPartName()
                            + "）刷新未从服务器拿过数据" + queryPart.toString());
                    queryPartDTO = getDataFromServer(part,
                            queryPart);
                }

            } else {
                throw new JHException("no_net");
            }
        }

        // The server's modify time is saved under the key passed as paperId (parentId from doTask)
        // and becomes the next query's modify time.
        Date modifyTime = queryPartDTO.getModifytime();
        if (null != modifyTime) {
            HomeSharedPrefreshUtil.getInstance().setLastModifyTime(paperId,
                    modifyTime.getTime());
        }
        // Kept in the field so success and fail can report whether columns changed.
        editParts= queryPartDTO.getEditParts();
        if (editParts != null && !editParts.isEmpty()) {
            isEmptyData = false;
        }
        if (queryPartDTO.getNewsInfoDTOs() != null
                && !queryPartDTO.getNewsInfoDTOs().isEmpty()) {
            isEmptyData = false;
        }
        // Column edits are applied before merging news, so syncNewData reads the column's updated
        // name and order status from tempParts.
        syncPartInfo(paperName, paperId, editParts);
        tempList = new ArrayList<ReturnNewsDTO>();
        // If the server deleted this column, tempList stays an empty list and success leaves the
        // column's news empty.
        if (getPartIndex(part.getPartId(), tempParts) != -1){
            System.out.println("--loadmore newstask 插入" + part.getPartName() +"的newslist新闻");
            // An uninitialised column discards its in-memory news too, so only the fresh page is
            // merged.
            if (!PartListDBHelper.getPartHasInit(part.getPartId())) {
                part.getDefaultNews().clear();
            }
            PartListDBHelper.getInstance().insertNewsIntoPart(
                    queryPartDTO.getNewsInfoDTOs(),
                    part.getPartId());
            // The new page is stored in the database before merging, so it persists whichever way
            // the merge goes.
            tempList = (syncNewData(part, queryPartDTO, queryPart.getNewold()));
        }
    }

    /*
     * 从服务器获取栏目数据
     */
    private QueryPartReturnDTO getDataFromServer(
            PartDTO part, QueryPart queryPart)
            throws ContextDTO.UnInitiateException {

        // Thin wrapper that keeps the network call in one place for both load directions.
        return HttpRequestUtil
                .getPartDTO(queryPart, part);
    }

    private QueryPartReturnDTO getMoreFromLocal(
            QueryPartReturnDTO queryPartDTO, String partid, Date lastDate)
            throws ContextDTO.UnInitiateException {

        // Reads the column's stored news relative to lastDate and puts them into the given DTO,
        // creating one when it is null.
        List<ReturnNewsDTO> partReturnNewsDTO = PartListDBHelper
                .getInstance().getPartReturnNewsDTO(partid, lastDate);

        if (queryPartDTO == null) {
            queryPartDTO = new QueryPartReturnDTO();
        }
        queryPartDTO.setNewsInfoDTOs(partReturnNewsDTO);
        return queryPartDTO;
    }

    private boolean nextTimeIsServer(int dataBaseCount) {
        boolean needServer ;
        // Example: 15 stored items gives false and disables server paging; 0 gives true with the
        // flag unchanged; 5 gives false and enables server paging.
        if (dataBaseCount > 10) {
            needServer = false;
            server_loadMore = false;
        } else if (dataBaseCount == 0) {
            needServer = true;
        } else {
            needServer = false;
            server_loadMore = true;
        }
        return needServer;
    }

    /**
     * 同步服务器新闻列表，删除本地栏目中已有的非置顶新闻
     * 
     * @param partDto
     * @return
     * @throws ContextDTO.UnInitiateException
     */
    private boolean deleteOldEditNews(PartDTO partDto) throws ContextDTO.UnInitiateException {
        // Removes from the column, both in memory and in the database, every non-pinned item that
        // also appears in the server's sync list; returns true if anything was removed.
        boolean hasChange = false;
        SyncNewsDTO returnNewsListDTO = HttpRequestUtil
                .syncNewsListInfo(partDto);
        List<ReturnNewsDTO> oldNewsList = partDto
                .getDefaultNews();
        if (null != returnNewsListDTO
                && returnNewsListDTO.getData() != null
                && returnNewsListDTO.getData().size() > 0) {
            List<ReturnNewsDTO> newList = returnNewsListDTO
                    .getData();
            for (ReturnNewsDTO returnNewsDTO : newList) {
                String newsId = returnNewsDTO.getNewsId();
                // Pinned items are skipped, so a pinned local copy is never removed here.
                if(returnNewsDTO.getOnTop() == 1){
                	continue;
                }
                int index = getNewsIndex(oldNewsList, newsId);
                if (index != -1) {
                    hasChange = true;
                    oldNewsList.remove(index);
                    PartListDBHelper.getInstance().deleteNewsById(newsId);
                }
            }
        }
        return hasChange;

    }

    protected void reOrderList(List<ReturnNewsDTO> newsSource) {
        // Newest first by creation time; a null createdDate throws NullPointerException.
        Collections.sort(newsSource, new Comparator<ReturnNewsDTO>() {

            @Override
            public int compare(ReturnNewsDTO o1, ReturnNewsDTO o2) {
                // 按创建时间倒序
                return -Long.compare(o1.getCreatedDate().getTime(),
                        o2.getCreatedDate().getTime());
            }

        });
    }

    /*
     * 用手机里的数据，来从网络获取的数据里筛选 置顶栏目，两头都置顶的情况,保存最新的置顶; 头不是置顶的情况，添加到后面 新闻源头是置顶，二只是插入
     */
    protected List<ReturnNewsDTO> syncNewData(PartDTO part,
            QueryPartReturnDTO queryPartDTO, int newOld) {
        // Callers reach this only after getPartIndex found the column in tempParts, so index is
        // not -1.
        String partId = part.getPartId();
        int index = getPartIndex(part.getPartId(), tempParts);
        // Name and order status come from the tempParts entry, which syncPartInfo may have
        // replaced with the server's version.
        part.setOrderStatus(tempParts.get(index).getOrderStatus());
        part.setPartName(tempParts.get(index).getPartName());
        List<ReturnNewsDTO> newsList = queryPartDTO
                .getNewsInfoDTOs();
        // When the column has no news list at all, the raw server list is returned unmerged and
        // may be null.
        if (part.getDefaultNews() != null) {
            if (newsList == null) {
                newsList = new ArrayList<ReturnNewsDTO>();
            }
            editNewsList.clear();
            // Raw copy kept before newsList is modified by the merge helpers below.
            editNewsList.addAll(newsList);
            tempList.clear();
            // tempList starts as the news the column currently shows and becomes the merged
            // result.
            tempList.addAll(part.getDefaultNews());


            if (!tempList.isEmpty()) {
                QueryPart queryPart = getQueryPart();
                // getQueryPart always requests GETOLD, so a load-more page is simply appended
                // after the existing items.
                if (queryPart.getNewold() == GETOLD) {
                    tempList.addAll(newsList);
                }else {
                    // The other branch handles a refresh, where a pinned item at the head of
                    // either list decides how the lists merge.
                    ReturnNewsDTO newsSourceFirstDto = tempList.get(0);
                    if (newsSourceFirstDto.getOnTop() == 1) {
                        if (!newsList.isEmpty()) {
                            ReturnNewsDTO newsListFirstDto = newsList.get(0);
                            // Both heads are pinned: all local items are marked unpinned in the
                            // database and the server page is written.
                            if (newsListFirstDto.getOnTop() == 1) {
                                PartListDBHelper.getInstance()
                                        .updateNewsOnTopStatus(tempList, 0);
                                PartListDBHelper.getInstance().updateNews(
                                        newsList, partId);
                                // A different pinned item: local pinned flags are cleared and the
                                // list is re-sorted by date, then any local copy of the new pinned
                                // item is removed before it is put at the front.
                                if (!newsListFirstDto.getNewsId().equals(
                                        newsSourceFirstDto.getNewsId())) {
                                    // Clears pinned flags among leading items; the loop stops at
                                    // the first unpinned item at index 3 or later.
                                    for (int i = 0; i < tempList.size(); i++) {
                                        if (tempList.get(i).getOnTop() == 1) {
                                            tempList.get(i).setOnTop(0);
                                        } else {
                                            if (i >= 3) {
                                                break;
                                            }
                                        }
                                    }
                                    reOrderList(tempList);
                                    Iterator<ReturnNewsDTO> iterator = tempList.iterator();
                                    while (iterator.hasNext()) {
                                        ReturnNewsDTO returnNewsDTO = iterator.next();
                                        if (newsList.get(0).getNewsId().equals(returnNewsDTO.getNewsId())) {
                                            iterator.remove();
                                        }
                                    }
                                    // Puts the server's pinned item first and appends the rest of
                                    // the page.
                                    doubleTopWithUnSameId(newsList);
                                } else {
                                    // Same pinned item on both sides: the local copy is dropped so
                                    // the server's copy replaces it at the head.
                                    tempList.remove(0);
                                    doubleTopWithSameId(newsList);
                                }
                            } else {
                                // The server no longer sends a pinned item, so the local one is
                                // demoted, re-sorted by date and the new page appended.
                                newsSourceFirstDto.setOnTop(0);
                                PartListDBHelper.getInstance()
                                        .updateNewsOnTopStatus(tempList, 0);
                                reOrderList(tempList);
                                addNewData(newsList);
                            }
                        } else {
                            // Empty server page: the local pinned item is still demoted and the
                            // list re-sorted.
                            newsSourceFirstDto.setOnTop(0);
                            PartListDBHelper.getInstance()
                                    .updateNewsOnTopStatus(tempList, 0);
                            reOrderList(tempList);
                        }
                    } else {
                        // Local head not pinned; a pinned server head replaces any local copy of
                        // the same id and goes to the front.
                        if (!newsList.isEmpty()) {
                            ReturnNewsDTO newsListFirstDto = newsList.get(0);
                            if (newsListFirstDto.getOnTop() == 1) {
                                PartListDBHelper.getInstance().updateNews(
                                        newsList, partId);
                                Iterator<ReturnNewsDTO> iterator = tempList.iterator();
                                while (iterator.hasNext()) {
                                    ReturnNewsDTO returnNewsDTO = iterator.next();
                                    if (newsList.get(0).getNewsId().equals(returnNewsDTO.getNewsId())) {
                                        iterator.remove();
                                    }
                                }
                                // Taking the pinned item out of newsList keeps addNewData from
                                // appending it a second time.
                                tempList.add(0, newsList.remove(0));
                            }
                            addNewData(newsList);
                        }
                    }
                    
                }
            } else {
                // Nothing shown yet, so the server page becomes the whole list.
                if (!newsList.isEmpty()) {
                    addNewData(newsList);
                }
            }
            // The merged tempList is returned; orgData assigns it back to tempList.
            newsList = tempList;
        }

        return newsList;
    }

    protected void onlyNewTop(List<ReturnNewsDTO> newsList) {
        // Moves the head of the server page to the front of tempList.
        tempList.add(0, newsList.remove(0));
    }

    protected void addNewData(List<ReturnNewsDTO> newsList) {
        for (ReturnNewsDTO returnNewsDTO : newsList) {
            // Skips items the list already contains according to ReturnNewsDTO.equals, while
            // keeping the server order for the rest.
            if (!tempList.contains(returnNewsDTO)) {
                tempList.add(returnNewsDTO);
            }
        }
    }

    protected void doubleTopWithSameId(List<ReturnNewsDTO> newsList) {
        // Removes the pinned head from newsList before appending so it is not added twice.
        tempList.add(0, newsList.remove(0));
        addNewData(newsList);
    }

    protected void doubleTopWithUnSameId(List<ReturnNewsDTO> newsList) {
        // Same merge as the same-id case; kept separate so subclasses can override each case.
        doubleTopWithSameId(newsList);
    }

    /*
     * 栏目非删除状态，则保留原来缓存的新闻 栏目新插入的，直接插入 栏目删除了，清除新闻
     */
    private void syncPartInfo(String paperName, String paperId,
            List<EditPartInfo> editParts) {
        // Applies server column edits to tempParts and the database: status 1 adds or updates a
        // column, status 2 deletes it, and other statuses are ignored.
        boolean hasChange = false;
        if (editParts != null && editParts.size() > 0) {
            for (EditPartInfo editPartInfo : editParts) {
                int status = editPartInfo.getStatus();
                String ePartId = editPartInfo.getPartId();
                String ePartName = editPartInfo.getPartName();
                int eOrderStatus = editPartInfo.getOrderStatus();
                int eOrderType = editPartInfo.getOrderType();
                int eOrder = editPartInfo.getOrder();
                // Built fresh from the edit, so it carries no news until keepAttr copies them from
                // the old entry.
                PartDTO ePart = new PartDTO();
                
                ePart.setOrderStatus(eOrderStatus);
                ePart.setOrder(eOrder);
                ePart.setPartId(ePartId);
                ePart.setPartName(ePartName);
                ePart.setOrderType(eOrderType);
                // An existing column is updated in the database and replaced at the same index
                // with its news kept; an unknown one is inserted and appended.
                if (status == 1) {
                    hasChange = true;
                    int index = getPartIndex(ePartId, tempParts);
                    if (index != -1) {
                        PartListDBHelper.getInstance().updatePart(ePart);
                        keepAttr(ePart, index);
                        tempParts.remove(index);
                        tempParts.add(index, ePart);
                    } else {
                        PartListDBHelper.getInstance().insertPart(ePart,
                                paperId, paperName);
                        tempParts.add(ePart);
                    }
                } else if (status == 2) {
                    // A deleted column also loses its ad-rotation flag and red point; it is
                    // removed from tempParts only when found.
                    hasChange = true;
                    int dIndex = getPartIndex(ePartId, tempParts);
                    PartListDBHelper.getInstance().deletePart(ePartId);
                    HomeSharedPrefreshUtil.getInstance().setPartHasTurnADs(ePartId, false);
                    if (dIndex != -1) {
                        tempParts.remove(dIndex);
                    }
                    
                    RedPointManagement.getInstance().removeState(ePartId);//删除最新栏目的红点,如果有
                }
            }
            // Sorted by order even when nothing changed, so tempParts always leaves here in order.
            reOrderPartList(tempParts);
            // After any add, update or delete, every remaining column is written back to the
            // database.
            if (hasChange) {
                for (PartDTO partDTO : tempParts) {
                    PartListDBHelper.getInstance().updatePart(partDTO);
                }
            }
        }
    }

    private void keepAttr(PartDTO ePart, int index) {
        // Carries the old entry's news list over to its replacement, so cached news survive a
        // column update.
        ePart.setDefaultNews(tempParts.get(index)
                .getDefaultNews());
    }
    
    /**
     * 是否存在新闻
     * 
     * @param part
     * @return
     */
    public static boolean partHasNews(PartDTO part) {

        // False for a null or empty news list, true otherwise.
        if ((part.getDefaultNews() == null || part.getDefaultNews().size() == 0)) {
            return false;
        }
        return true;
    }

}
