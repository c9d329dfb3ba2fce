/*
 * List of other shops' flash-sale activities.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

import unnamed.CommonUtils;

/**
 * 其他小店金店列表
 **/
public class FeedOtherMarketListBean implements Serializable {


    private List<FeedMarketActivityBean> shopActivities;

    public List<FeedMarketActivityBean> getShopActivities() {
        // Returns null rather than an empty list when there are no activities.
        if (CommonUtils.isCollectionEmpty(shopActivities)) {
            return null;
        }
        // Each read stamps FOLLOW_MARKET_DETAIL onto every item's frontType, changing the stored
        // beans before returning the same list.
        for (FeedMarketActivityBean item : shopActivities) {
            item.frontType = BaseFeedBean.FOLLOW_MARKET_DETAIL;
        }
        return shopActivities;
    }

    public void setShopActivities(List<FeedMarketActivityBean> shopActivities) {
        this.shopActivities = shopActivities;
    }
}
