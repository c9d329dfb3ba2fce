/*
 * Describes one shop in a new-user feed, with its top items and a numeric collect flag, and
 * defines equality over shop id, collect flag and top items.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class FollowNewUserItemBean implements Serializable {
    public String shopLogo;
    public String shopName;
    public String shopId;
    public int isCollectShop;
    public List<FollowCommodityBean> topItems;

    public String shopSpecialLogo;
    @JSONField(name = "shopNote")
    public String shopDesc;

    public String userId;

    /**
     * Only the value 1 counts as collected; 0 or any other number reads as not collected.
     */
    public boolean isCollected() {
        return isCollectShop == 1;
    }

    /**
     * Equal only when both sides have non-empty topItems, the same shopId (two nulls match), the
     * same isCollectShop and element-wise equal topItems. Names, logos and descriptions are
     * ignored, and a bean with empty topItems equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FollowNewUserItemBean) {
            FollowNewUserItemBean newObj = (FollowNewUserItemBean) obj;
            return !CollectionUtil.isEmpty(this.topItems) && !CollectionUtil.isEmpty(newObj.topItems)
                    && TextUtils.equals(newObj.shopId, this.shopId) && newObj.isCollectShop == this.isCollectShop
                    && this.topItems.equals(newObj.topItems);
        }
        return false;
    }
}
