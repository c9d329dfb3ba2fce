package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.TipViewHolder;

public class NewTipsDeclare extends BaseCommonCardDeclare<TipViewHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        return new int[]{
                66,
                68,
                101,
                102,
                502
        };
    }

    @Override
    public TipViewHolder createViewHolder(View rootView) {
        return new TipViewHolder(rootView);
    }
}
