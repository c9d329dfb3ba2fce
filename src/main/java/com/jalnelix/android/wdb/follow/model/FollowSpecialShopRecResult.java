/*
 * Holds a list of shop recommendation card beans, each carrying its own feed; the list stays null
 * until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 微店推荐List信息
 */
public class FollowSpecialShopRecResult implements Serializable {
    private List<FollowSpecialShopRecBean> feedDatas;

    public List<FollowSpecialShopRecBean> getFeedDatas() {
        return feedDatas;
    }

    public void setFeedDatas(List<FollowSpecialShopRecBean> feedDatas) {
        this.feedDatas = feedDatas;
    }
}
