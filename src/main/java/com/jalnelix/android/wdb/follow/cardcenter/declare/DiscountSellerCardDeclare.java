package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;

import unnamed.DiscountUpdateViewHolder;

public class DiscountSellerCardDeclare extends BaseCommonCardDeclare<DiscountUpdateViewHolder, DiscountAndUpdateFeedFlowBeanVap> {
    @Override
    public int[] declareTypeList() {
        return new int[]{40,
                41,
                42
        };
    }
    @Override
    public DiscountUpdateViewHolder createViewHolder(View rootView) {
        return new DiscountUpdateViewHolder(rootView);
    }
}
