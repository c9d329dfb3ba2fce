/*
 * Groups recommended shops in one feed entry whose constructor sets frontType to
 * FOLLOW_RECOMMEND_NEW_SHOPS.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowRecShopListBean extends BaseFeedBean {
    public List<FollowNewListRecShopBean> shops;

    public FollowRecShopListBean() {
        this.frontType = FOLLOW_RECOMMEND_NEW_SHOPS;
    }
}
