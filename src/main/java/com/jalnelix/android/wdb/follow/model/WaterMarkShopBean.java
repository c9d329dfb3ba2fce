/*
 * Serializable wrapper around one shop record, reached through a getter and setter while the field
 * itself stays package-private.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class WaterMarkShopBean implements Serializable {

    FollowBaseShopBean shop;

    public FollowBaseShopBean getShop() {
        return shop;
    }

    public void setShop(FollowBaseShopBean shop) {
        this.shop = shop;
    }

}
