/*
 * Tracking parameters sent with a feed request: action id, channel type, the spoor and adsk
 * fields, and the current page index.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class WdutParams implements Serializable {
    /**
     * 请求埋点的actionId
     */
    public String actionId;

    /**
     * 频道类型
     */
    public String sourceType;

    /**
     * 动态数据精准埋点spoor
     */
    public String spoor;

    /**
     * 动态数据精准埋点adsk
     */
    public String adsk;

    /**
     * 当前所处第几页
     */
    public int pageIndex;
}
