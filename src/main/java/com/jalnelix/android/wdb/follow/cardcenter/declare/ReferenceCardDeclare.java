package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;

import unnamed.ReferenceFeedViewHolder;

public class ReferenceCardDeclare extends BaseCommonCardDeclare<ReferenceFeedViewHolder, ReferenceFeedFlowBeanVap> {
    @Override
    public int[] declareTypeList() {
        return new int[]{0};
    }

    @Override
    public ReferenceFeedViewHolder createViewHolder(View rootView) {
        return new ReferenceFeedViewHolder(rootView);
    }
}
