package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * tagOrder is a primitive int, so an unset position is sent as 0.
 */
public class SpecialShopTagReportRequest implements Serializable {

    /**
     * 含义: 点击的shopId
     * 类型: String
     */
    public String shopId;

    /**
     * 含义: (处于店铺_屏幕可视_左起顺延)的位置
     * 类型: int
     */
    public int tagOrder;

}
