/*
 * Feed content holding a list of auto-recommended products, each wrapping a product bean with its
 * channel, content id, text and creator. The nested entry has plain accessors plus a check that
 * reads the channel to tell buyer tips apart from other recommendations.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品推荐
 */

public class FeedAutoRecShopContent extends BaseFeedContent {
    /**
     * One recommended product entry; its fields stay null or zero until set.
     */
    public static class FollowAutoRecItemBean implements Serializable {
        private FollowCommodityBean baseItem;
        private int channel; // 标记是店铺上报还是买手上报
        private long contentId;
        private String content;
        private BaseContentCreator creator;

        public FollowCommodityBean getBaseItem() {
            return baseItem;
        }

        public void setBaseItem(FollowCommodityBean baseItem) {
            this.baseItem = baseItem;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public BaseContentCreator getCreator() {
            return creator;
        }

        public void setCreator(BaseContentCreator creator) {
            this.creator = creator;
        }

        /**
         * True only when channel is 0; every other value, unknown ones included, counts as not a
         * buyer tip.
         */
        public boolean isBuyerTip() {
            return channel == 0;
        }
    }

    /**
     * Null until set; the getter hands out the stored list itself, so callers that change it
     * change this content.
     */
    private List<FollowAutoRecItemBean> feedAutoItemInfoList;

    public List<FollowAutoRecItemBean> getFeedAutoItemInfoList() {
        return feedAutoItemInfoList;
    }

    public void setFeedAutoItemInfoList(List<FollowAutoRecItemBean> feedAutoItemInfoList) {
        this.feedAutoItemInfoList = feedAutoItemInfoList;
    }
}
