/*
 * Pairs a frequently visited shop's base data with its tag text, an others-pinned flag and a tag
 * type that picks the tag's text color.
 */
package com.jalnelix.android.wdb.follow.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.follow.R;

import java.io.Serializable;

public class HistoryBaseShopInfo implements Serializable {
    public MyFrequentlyShopBean baseShop;

    public static class MyFrequentlyShopBean implements Serializable {
        public String sellerId;
        public String userId;
        public String shopName;
        public String shopId;
        public String shopLogo;
        public String shopBgImgUrl;
        public String adsk;
    }

    /**
     * Filled from the JSON key tag; FollowOftenShopsBean.getSortList ranks shops with a non-empty
     * value ahead.
     */
    @JSONField(name = "tag")
    public String dynamicNum;
    public boolean specialCollect;//他人置顶

    public int tagType;


    /**
     * tagType 0 selects the red color resource; any other value selects the black one.
     */
    public int getSpecialTextColor(Context context) {
        int color;
        if (tagType == 0) {
            color = context.getResources().getColor(R.color.wdb_follow_red00);
        } else {
            // 默认 黑色
            color = context.getResources().getColor(R.color.wdb_follow_black01);
        }
        return color;
    }
}
