/*
 * Models a recommended-shops feed item: the bean holds a feed object whose shop list contains
 * shops extended with their top items. isEmpty reports whether there is anything to show.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐店铺
 */
public class FollowRecShopItemBean extends BaseFeedBean {
    private FollowRecShopItemFeed feed;

    public FollowRecShopItemFeed getFeed() {
        return feed;
    }

    public void setFeed(FollowRecShopItemFeed feed) {
        this.feed = feed;
    }

    /**
     * True when CollectionUtil judges the feed empty or its shop list empty. The list is read only
     * after the feed passes the first check.
     */
    public boolean isEmpty() {
        return CollectionUtil.isEmpty(feed) || CollectionUtil.isEmpty(feed.getFeedShopList());
    }

    public static class FollowRecShopItemFeed implements Serializable {
        private List<FollowRecShopItem> feedShopList;

        public List<FollowRecShopItem> getFeedShopList() {
            return feedShopList;
        }

        public void setFeedShopList(List<FollowRecShopItem> feedShopList) {
            this.feedShopList = feedShopList;
        }
    }

    public static class FollowRecShopItem extends FollowBaseShopBean {
        private List<FollowCommodityBean> topItems;

        public List<FollowCommodityBean> getTopItems() {
            return topItems;
        }

        public void setTopItems(List<FollowCommodityBean> topItems) {
            this.topItems = topItems;
        }
    }

}
