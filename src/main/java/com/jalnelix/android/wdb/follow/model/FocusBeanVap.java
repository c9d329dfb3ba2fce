/*
 * Holds a topic page's raw JSON feed array and turns it into typed feeds by reusing
 * BaseFeedListData's parser.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * 话题聚合页的动态列表
 */
public class FocusBeanVap implements Serializable {
    public JSONArray feedList;

    /**
     * 把原始的 json 数据转化为 Feed 列表（同 BaseFeedListData），未知类型的略过；feedList 为空时为 null
     */
    public static List<BaseFeedBean> parseFeedList(FocusBeanVap data) {
        // data must not be null, since its feedList is read directly.
        BaseFeedListData list = new BaseFeedListData();
        list.feedDatas = data.feedList;
        return list.parseFollowFeedList();
    }
}
