/*
 * Flash-sale card whose feed content holds a single promotion info object, reached through a plain
 * getter and setter.
 */
package com.jalnelix.android.wdb.follow.model;

/**
 * 特卖卡片Bean
 **/
public class FeedMarketActivityBean extends BaseFollowCardFeedBean<FeedMarketActivityBean.FeedMarketActivityFeed> {

    public static class FeedMarketActivityFeed extends BaseFeedContent {

        /**
         * Null until set or filled from JSON.
         */
        private FeedMarketPromotionInfo activityInfo;

        public FeedMarketPromotionInfo getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(FeedMarketPromotionInfo activityInfo) {
            this.activityInfo = activityInfo;
        }
    }
}
