package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题聚合页的动态列表
 */
public class FocusBeanVap implements Serializable {
    public JSONArray feedList;

    /**
     * 把原始的 json 数据转化为 Feed 列表，未知类型的略过
     */
    public static List<BaseFeedBean> parseFeedList(FocusBeanVap data) {
        List<BaseFeedBean> list = new ArrayList<>();
        if (data == null || data.feedList == null) {
            return list;
        }
        for (int i = 0; i < data.feedList.size(); i++) {
            JSONObject object = data.feedList.getJSONObject(i);
            BaseFeedBean bean = object == null ? null : BaseFeedListData.parseBaseFeedBean(object);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
