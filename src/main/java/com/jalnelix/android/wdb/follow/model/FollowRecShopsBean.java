/*
 * Recommended shop card whose content holds shop details and top items; the constructor sets
 * frontType to FOLLOW_REC_SHOP.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowRecShopsBean extends BaseFollowCardFeedBean<FollowRecShopsBean.FollowShopFeed> {

    public FollowRecShopsBean() {
        this.frontType = FOLLOW_REC_SHOP;
    }

    public static class FollowShopFeed extends BaseFeedContent {
        public String shopId;
        public String shopName;
        public String shopDesc;
        public String shopLogo;
        public String shopSpecialLogo;
        /**
         * Reuses FollowCommodityBean, so these items compare by itemId alone.
         */
        public List<FollowCommodityBean> topItems;
        public String recommendReason;
        public String shopLocation;

        public String getShopLocation() {
            return shopLocation;
        }
    }
}
