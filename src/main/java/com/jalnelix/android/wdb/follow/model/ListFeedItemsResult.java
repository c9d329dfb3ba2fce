/*
 * Wraps a list of commodity beans that fastjson fills from the JSON key itemList rather than from
 * items.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ListFeedItemsResult implements Serializable {
    @JSONField(name = "itemList")
    private List<FollowCommodityBean> items;

    public List<FollowCommodityBean> getItems() {
        return items;
    }

    public void setItems(List<FollowCommodityBean> items) {
        this.items = items;
    }
}
