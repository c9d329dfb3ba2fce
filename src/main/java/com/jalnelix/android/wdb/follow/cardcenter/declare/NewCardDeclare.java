package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;

import unnamed.DiscountFeedViewHolder;

public class NewCardDeclare extends BaseCommonCardDeclare<DiscountFeedViewHolder, DiscountAndUpdateFeedFlowBeanVap> {

    @Override
    public int[] declareTypeList() {
        return new int[]{6};
    }

    @Override
    public DiscountFeedViewHolder createViewHolder(View rootView) {
        return new DiscountFeedViewHolder(rootView);
    }
}
