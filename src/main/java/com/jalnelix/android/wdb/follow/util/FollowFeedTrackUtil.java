/*
 * Builds the refresh tracking parameters for the follow channel: each getter returns a new NullMap
 * holding only actType, with "0" for pull-down refresh and "1" for a tab-tap refresh.
 */
package com.jalnelix.android.wdb.follow.util;

import com.jalnelix.android.wdb.business.tool.NullMap;

import java.util.Map;

/**
 * FollowFeedTrackUtil
 *
 * @description 关注频道刷新埋点参数：actType 0 下拉刷新，1 点击 tab 刷新（2 为刷新按钮）
 */
public class FollowFeedTrackUtil {

    public static Map<String, String> getRefreshTrackArgs() {
        return actType("0");
    }

    public static Map<String, String> getTabRefreshTrackArgs() {
        return actType("1");
    }

    private static Map<String, String> actType(String type) {
        Map<String, String> map = new NullMap<>();
        map.put("actType", type);
        return map;
    }
}
