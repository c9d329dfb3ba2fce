/*
 * Hot-topic banner feed card; its content holds the banner list and the index of the banner
 * currently shown.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 热门话题 banner 卡片
 */
public class FollowHotTopicBannerBean extends BaseFollowCardFeedBean<FollowHotTopicBannerBean.FollowHotTopicBannerFeed> {

    public static class FollowHotTopicBannerFeed extends BaseFeedContent {
        public List<Banner> banners;
        /** 当前展示的 banner */
        public int currentIndex;

        public String getCurrentUrl() {
            // Guards against a null list and an out-of-range index: with 3 banners, an index of 3
            // or -1 gives an empty string instead of an exception.
            if (banners == null || currentIndex < 0 || currentIndex >= banners.size()) {
                return "";
            }
            return banners.get(currentIndex).url;
        }
    }

    public static class Banner implements Serializable {
        public String imgUrl;
        public String url;
    }
}
