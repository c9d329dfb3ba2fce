/*
 * Serializable page of feed goods: an items list and an offset detail, both null until set.
 * SelectItemsFragment treats a null or empty list as the end of the data.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FeedItemsResult implements Serializable {
    private List<FollowCommodityBean> items;
    private OffsetDetail offset;

    public List<FollowCommodityBean> getItems() {
        return items;
    }

    public void setItems(List<FollowCommodityBean> items) {
        this.items = items;
    }

    public OffsetDetail getOffset() {
        return offset;
    }

    public void setOffset(OffsetDetail offset) {
        this.offset = offset;
    }
}
