/*
 * Card bean over VapFlowFeedBean content whose getViewType returns 0.
 */
package com.jalnelix.android.wdb.follow.model;

public class ReferenceFeedFlowBeanVap extends BaseFollowCardFeedBean<VapFlowFeedBean> implements FeedItemBase {

    @Override
    public int getViewType() {
        return 0;
    }
}
