/*
 * Serializable bean describing one part: ids, name, a flag, ordering values, a modify time and two
 * news lists, plus an optional ReturnNewsListDTO behind getNewsList. All state is plain fields
 * read and written through getters and setters. The one computed path is getNewsList, which goes
 * through getReturnNewsListDTO so it has an object to read even before any list DTO is set.
 */
package com.jh.news.v4;

import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.news.model.ReturnNewsListDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartDTO implements Serializable {


    public static final String TAG = "PartDTO";

    private String PartId;

    private String PartName;

    private String ParentId;

    private boolean isPoint;

    /**
     * Starts as an empty list so getHotSpot is non-null by default; setHotSpot stores whatever it
     * is given, null included.
     */
    private List<HotSpotNewsDTO> HotSpot = new ArrayList<HotSpotNewsDTO>();

    /**
     * Same default and setter rule as HotSpot; RefreshPartTask reads this list to choose the date
     * its refresh query starts from.
     */
    private List<ReturnNewsDTO> DefaultNews = new ArrayList<ReturnNewsDTO>();

    private int OrderStatus;

    /**
     * RefreshPartTask hands this value to QueryPart as the part's sort mode.
     */
    private int OrderType;

    private long ModifyTime;

    private int Order;
    public ReturnNewsListDTO returnNewsListDTO;

    public static final int NORMALTYPE = 0;
    public static final int ADDTYPE = 1;
    public static final int DELETETYPE = 2;
    public static int ORDERTYPE_CREATETIME = 0;// 排序方式-发布时间排序
    public static int ORDERTYPE_COMMENTTIME = 1;// 排序方式-评论时间排序
    public void setReturnNewsListDTO(ReturnNewsListDTO returnNewsListDTO) {
        this.returnNewsListDTO = returnNewsListDTO;
    }

    public ReturnNewsListDTO getReturnNewsListDTO() {
        // The substitute is new on every call and never stored, so edits made to it are lost and
        // the field stays null.
        return returnNewsListDTO == null ? new ReturnNewsListDTO() : returnNewsListDTO;
    }

    public static String getTag() {
        return TAG;
    }

    public List<ReturnNewsDTO> getNewsList() {
        return getReturnNewsListDTO().getNewsInfoDTOs();
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        this.OrderType = OrderType;
    }

    public boolean isPoint() {
        return isPoint;
    }

    public void setPoint(boolean isPoint) {
        this.isPoint = isPoint;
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

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }

    public List<HotSpotNewsDTO> getHotSpot() {
        return HotSpot;
    }

    public void setHotSpot(List<HotSpotNewsDTO> hotSpot) {
        this.HotSpot = hotSpot;
    }

    public List<ReturnNewsDTO> getDefaultNews() {
        return DefaultNews;
    }

    public void setDefaultNews(List<ReturnNewsDTO> defaultNews) {
        this.DefaultNews = defaultNews;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.OrderStatus = orderStatus;
    }

    public long getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.ModifyTime = modifyTime;
    }
}
