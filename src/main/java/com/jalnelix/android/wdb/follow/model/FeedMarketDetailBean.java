/*
 * Flash-sale detail response pairing shop info with promotion info, plus a check for whether the
 * promotion has any items to show.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

import unnamed.CommonUtils;

/**
 * 特卖信息详情返回Bean
 **/
public class FeedMarketDetailBean implements Serializable {

    private FollowBaseShopBean shopInfo;
    private FeedMarketPromotionInfo activityInfo;

    public FollowBaseShopBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(FollowBaseShopBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public FeedMarketPromotionInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(FeedMarketPromotionInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public boolean isItemListEmpty() {
        // The null check runs first so getItemList is never called on a missing activity; a null
        // activity and an empty item list both count as empty.
        return CommonUtils.isNull(getActivityInfo())
                || CommonUtils.isCollectionEmpty(getActivityInfo().getItemList());
    }
}
