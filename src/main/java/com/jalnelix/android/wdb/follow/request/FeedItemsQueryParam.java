package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺商品的分页参数
 */
public class FeedItemsQueryParam extends FollowBasePageRequest {
    public String wdOffset;
    public String fxOffset;

    public void setWdOffset(String wdOffset) {
        this.wdOffset = wdOffset;
    }

    public void setFxOffset(String fxOffset) {
        this.fxOffset = fxOffset;
    }
}
