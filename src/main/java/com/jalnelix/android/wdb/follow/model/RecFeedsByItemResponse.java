/*
 * Serializable response holding a product's buyer-experience feeds, plus a totalNum count stored
 * separately from the list's size.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 与商品相关的买家心得动态列表
 */
public class RecFeedsByItemResponse implements Serializable {
    public List<BuyerHeartFeedFlowBean> feedDatas;
    public int totalNum;

    public List<BuyerHeartFeedFlowBean> getFeedDatas() {
        return feedDatas;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
