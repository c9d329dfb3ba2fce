/*
 * Models a shop group with its creator, counters, sharing fields and member shops, and interprets
 * the hide flag. Several fields are read from JSON keys that differ from the field names.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**相当于店铺分组*/
public class FollowShopCollectShopBean implements Serializable {
    public String groupName;
    public boolean hasThanks;

    public String flShopGroupBackgroud;
    public long shareNumber;
    public long browseNumber;
    public long favourNumber;
    @JSONField(name = "favoriteGroupNum")
    public long followNumber;
    @JSONField(name = "hasFavorite")
    public boolean isFollow;
    public String shareUrl;
    public boolean delete;
    public boolean lastPage;
    public String groupRemark;
    public String hide;

    /**
     * Starts as an empty Creator, whose head URL and nickname default to empty strings and whose
     * userId is null.
     */
    public Creator creator = new Creator();

    public List<FollowShopCollectItemBean> shops;

    public static final class Creator implements Serializable {
        public String userId;
        public String userHeadUrl = "";
        public String userNickName = "";

        @Override
        public String toString() {
            return "Creator{" +
                    "userHeadUrl='" + userHeadUrl + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userNickName='" + userNickName + '\'' +
                    '}';
        }
    }

    /**
     * A null or empty string counts as hidden, as does exactly "1"; any other value, such as "0"
     * or "true", is visible.
     */
    public static boolean isHideGroup(String hide) {
        if (TextUtils.isEmpty(hide)) return true;

        return "1".equals(hide);
    }

    /**
     * Unlike the String overload, 0 here means visible; only 1 hides.
     */
    public static boolean isHideGroup(int hide) {
        return hide == 1;
    }

    @Override
    public String toString() {
        return "WeishopCollectShopBean{" +
                "creator=" + creator +
                ", shops=" + shops +
                ", flShopGroupBackgroud='" + flShopGroupBackgroud + '\'' +
                ", groupRemark='" + groupRemark + '\'' +
                ", hide='" + hide + '\'' +
                '}';
    }
}
