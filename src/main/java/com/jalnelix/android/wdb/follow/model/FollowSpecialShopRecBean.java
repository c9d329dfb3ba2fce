/*
 * A card feed bean for shop recommendations whose feed holds the shop in focus and a list of
 * recommended shops with reasons.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

/**
 *  店铺推荐
 */
public class FollowSpecialShopRecBean extends BaseFollowCardFeedBean<FollowSpecialShopRecBean.SpecialShopRecFeed> {
    /**
     * Sets the inherited frontType to 503 for every instance built through this constructor.
     */
    public FollowSpecialShopRecBean() {
        this.frontType = 503;
    }

    public static class SpecialShopRecFeed extends BaseFeedContent {
        private FollowBaseShopBean shopInfo;

        public FollowBaseShopBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(FollowBaseShopBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        private List<FollowSpecialShopRecInfo> feedShopList;

        public List<FollowSpecialShopRecInfo> getFeedShopList() {
            return feedShopList;
        }

        public void setFeedShopList(List<FollowSpecialShopRecInfo> feedShopList) {
            this.feedShopList = feedShopList;
        }
    }
}
