/*
 * Card content listing familiar recommendations, each pairing a saying with a shop block of top
 * items and collect state.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FollowRecommendBackUserBean extends BaseFollowCardFeedBean<FollowRecommendBackUserBean.FollowBackUserContent> {

    public static class FollowBackUserContent extends BaseFeedContent {
        public List<FollowBackUserContentBean> familiarRecommends;
    }

    public static class FollowBackUserContentBean implements Serializable {
        public BackUserFeedFlowBean.BackUserExper saying;
        public FollowBackUserShopInfo shopInfo;
    }

    public static class FollowBackUserShopInfo implements Serializable {
        public List<FollowCommodityBean> topItems;
        public String shopId;
        public String shopName;
        public String shopLogo;
        public String shopDesc;
        /**
         * isCollected counts only the value 1 as collected; 0 and every other value read as not
         * collected.
         */
        public int isCollectShop;

        public boolean isCollected() {
            return isCollectShop == 1;
        }
    }

}
