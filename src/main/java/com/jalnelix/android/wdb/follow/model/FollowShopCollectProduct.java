/*
 * Holds one product shown in a collected shop, with numeric price and sold-out values and a
 * new-item flag read from newItem.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FollowShopCollectProduct implements Serializable {
    public String itemMainPic;
    public String itemId;
    public String itemName;
    public long itemPrice;
    public long itemSoldout;

    @JSONField(name = "newItem")
    public boolean isNewItem;
}
