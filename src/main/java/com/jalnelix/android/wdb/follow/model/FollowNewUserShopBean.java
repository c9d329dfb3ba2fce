/*
 * Holds a list of new-user shop entries read from the JSON key items, with a check for an absent
 * or empty list.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FollowNewUserShopBean implements Serializable {
    @JSONField(name = "items")
    public List<FollowNewUserShopInfo> shopList;

    public boolean isEmpty() {
        return shopList == null || shopList.isEmpty();
    }
}
