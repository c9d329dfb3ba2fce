package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the selection as an object with an items field, so it can be sent as JSON.
 */
public class FollowItemInShopResult implements Serializable {
    List<FollowCommodityBean> items;

    public List<FollowCommodityBean> getItems() {
        return items;
    }

    public void setItems(List<FollowCommodityBean> items) {
        this.items = items;
    }
}
