package com.jalnelix.android.wdb.follow.model;

public class ReferenceFeedFlowBeanVap extends BaseFollowCardFeedBean<VapFlowFeedBean> {

    @Override
    public int getViewType() {
        return 0;
    }
}
