/*
 * Follow card whose content is shop data: an id, a name, two logos, a note, top items and a
 * collect flag.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowHqShopBean extends BaseFollowCardFeedBean<FollowHqShopBean.FollowHqShopFeedBean> {

    public static class FollowHqShopFeedBean extends BaseFeedContent {

        //店铺ID
        public String shopId;
        //店铺名称
        public String shopName;
        //店铺logo
        public String shopLogo;
        //是否已收藏
        public int isCollectShop;
        //店铺说明
        public String shopNote;
        // 精选店铺logo
        public String shopSpecialLogo;
        //推荐上新item
        public List<FollowCommodityBean> topItems;

        //店铺是否已收藏
        public boolean isCollected() {
            // Only the value 1 counts as collected; 0 or any other number reads as not collected.
            return isCollectShop == 1;
        }
    }
}
