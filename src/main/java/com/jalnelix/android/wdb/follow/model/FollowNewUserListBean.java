/*
 * Wraps a feed card that carries a titled list of new-user shops, and compares cards by delegating
 * to the feed content. Outer equality holds only when both feeds exist and the inner feed equality
 * holds. The inner check in turn relies on FollowNewUserItemBean equality for each listed shop.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import java.util.List;

public class FollowNewUserListBean extends BaseFollowCardFeedBean<FollowNewUserListBean.FollowNewUserFeedBean> {
    /**
     * As a non-static inner class, each instance is tied to an enclosing FollowNewUserListBean.
     */
    public class FollowNewUserFeedBean extends BaseFeedContent {
        /**
         * Filled from the JSON key feedShopList.
         */
        @JSONField(name = "feedShopList")
        public List<FollowNewUserItemBean> list;
        public String recommendTitle;
        public String redirectUrl;
        private FollowBaseShopBean shopInfo;

        public FollowBaseShopBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(FollowBaseShopBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        /**
         * Both lists must be non-empty, the titles must match (two nulls match) and the lists must
         * be equal element by element. redirectUrl and shopInfo are not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof FollowNewUserFeedBean) {
                FollowNewUserFeedBean newObj = (FollowNewUserFeedBean) obj;
                return !CollectionUtil.isEmpty(this.list) && !CollectionUtil.isEmpty(newObj.list)
                        && TextUtils.equals(newObj.recommendTitle, this.recommendTitle)
                        && newObj.list.equals(this.list);
            }
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FollowNewUserListBean) {
            FollowNewUserListBean newObj = (FollowNewUserListBean) obj;
            return newObj.feed != null  && this.feed != null && newObj.feed.equals(this.feed);
        }
        return false;
    }
}
