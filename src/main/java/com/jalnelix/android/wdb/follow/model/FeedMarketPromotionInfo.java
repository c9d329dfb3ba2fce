/*
 * Serializable description of one marketing activity: its time window, item count and item list,
 * plus two derived checks. isInActivityTime compares the current clock with the stored start and
 * end times. isShowSingleItemView chooses the single-item layout from the size of the list. All
 * fields start at their defaults and are filled through setters.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 营销活动（限时折扣、满减、拼团等）信息
 */
public class FeedMarketPromotionInfo implements Serializable {
    private long activityId;
    private int newType;
    private String desc;
    private long startTime;
    private long endTime;
    /**
     * itemCount is a separately stored number and is not derived from itemList.
     */
    private int itemCount;
    private String itemDesc;
    private String redirectUrl;
    /** 是否为全店活动 */
    private boolean shopActivity;
    private List<FollowCommodityBean> itemList;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getNewType() {
        return newType;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isShopActivity() {
        return shopActivity;
    }

    public void setShopActivity(boolean shopActivity) {
        this.shopActivity = shopActivity;
    }

    public List<FollowCommodityBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<FollowCommodityBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * The window is half-open: with startTime 1000 and endTime 2000, a clock of 1000 is inside and
     * 2000 is not. If both times are left at 0 the result is always false, because now cannot be
     * at least 0 and below 0 at once.
     */
    public boolean isInActivityTime() {
        long now = System.currentTimeMillis();
        return now >= startTime && now < endTime;
    }

    /** 只有一件商品时展示单品样式 */
    public boolean isShowSingleItemView() {
        // A null list, an empty list or a list of two items all give false.
        return itemList != null && itemList.size() == 1;
    }
}
