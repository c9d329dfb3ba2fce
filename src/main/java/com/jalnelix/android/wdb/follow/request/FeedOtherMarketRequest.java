/*
 * Paged request for a shop's other activities; excludeFeedId names the activity to leave out and
 * is 0 until set.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺其他营销活动的参数
 */
public class FeedOtherMarketRequest extends FollowBasePageRequest {
    public String shopId;
    public long excludeFeedId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setExcludeFeedId(long excludeFeedId) {
        this.excludeFeedId = excludeFeedId;
    }
}
