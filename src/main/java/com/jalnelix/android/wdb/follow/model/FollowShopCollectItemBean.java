/*
 * Describes one shop in a collected-shops list, with flags, sales figures and its hottest
 * products, and compares entries by their type.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.facebook.common.util.HashCodeUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowShopCollectItemBean implements Serializable {

    public boolean hasNew;//店铺有上新
    public boolean hasFavorite;//是否收藏了此小店
    public String spoor;
    public String shopName;
    public String shopId;
    public int shopUpdateCount;//店铺动态更新数量
    public String shopLogo;
    public String shopBgImgUrl;
    public boolean feedShield;

    public long salesAll;
    public long buyNum;
    public String recommendReason;//推荐理由
    public int type = 0;

    public ArrayList<FollowShopCollectProduct> hotSaleItems = new ArrayList<>(); //最热商品

    public boolean specialCollect;

    /**
     * Types must match first. Types 0 and 1 then compare by shopId, with two nulls counting as
     * equal; types 2 and 3, and any other type, are equal on type alone. Example: two type-2
     * entries with different shopIds are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FollowShopCollectItemBean)) {
            return false;
        }
        FollowShopCollectItemBean shopCollectItemBean = (FollowShopCollectItemBean) obj;
        if (type != shopCollectItemBean.type) return false;
        if (type == 0 || type == 1) {
            return TextUtils.equals(shopId, shopCollectItemBean.shopId);
        } else if (type == 2 || type == 3) {
            return type == shopCollectItemBean.type;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(type, shopId);
    }
}
