/*
 * Detail-page row of view type 4 that wraps one referenced feed card.
 */
package com.jalnelix.android.wdb.follow.model;

/**
 * 图文详情页：作者卡片
 */
public class FeedCardItem implements FeedItemBase {

    public ReferenceFeedFlowBeanVap feedCard;

    @Override
    public int getViewType() {
        return 4;
    }
}
