package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺其他营销活动的参数
 */
public class FeedOtherMarketRequest extends FollowBasePageRequest {
    public String shopId;
    public String excludeFeedId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setExcludeFeedId(String excludeFeedId) {
        this.excludeFeedId = excludeFeedId;
    }
}
