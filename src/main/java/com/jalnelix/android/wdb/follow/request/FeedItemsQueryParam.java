/*
 * Paging parameters for a shop's items with two separate offsets. All values are kept as Strings,
 * and unlike FollowBasePageRequest there are no defaults.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺商品的分页参数
 */
public class FeedItemsQueryParam {
    public String page;
    public String limit;
    public String wdOffset;
    public String fxOffset;

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setWdOffset(String wdOffset) {
        this.wdOffset = wdOffset;
    }

    public void setFxOffset(String fxOffset) {
        this.fxOffset = fxOffset;
    }
}
