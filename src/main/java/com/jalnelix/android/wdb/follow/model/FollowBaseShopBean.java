/*
 * Shop info shown under a product card: id, logo, name, description, user id, and the adsk and
 * spoor strings.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商品卡下面的店铺信息
 **/
public class FollowBaseShopBean implements Serializable {

    public String shopId;
    public String shopLogo;
    public String shopName;
    public String description;
    public String adsk;
    public String spoor;
    public String userId;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FollowBaseShopBean)) {
            return false;
        }
        FollowBaseShopBean other = (FollowBaseShopBean) obj;
        // Only shopId and shopName are compared, null-safely through TextUtils.equals, so two
        // beans with both null match and all other fields are ignored.
        return (TextUtils.equals(other.shopId, shopId) && TextUtils.equals(other.shopName, shopName));

    }
}
