/*
 * Handles three feed type codes with a single DiscountUpdateViewHolder over
 * DiscountAndUpdateFeedFlowBeanVap data, all shown in the common card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;

import unnamed.DiscountUpdateViewHolder;

public class DiscountSellerCardDeclare extends BaseCommonCardDeclare<DiscountUpdateViewHolder, DiscountAndUpdateFeedFlowBeanVap> {
    @Override
    public int[] declareTypeList() {
        // All three codes share one holder, so any change to DiscountUpdateViewHolder affects each
        // of these card types; none of them has a water-wall form listed in WaterFlowImgDeclare.
        return new int[]{BaseFeedBean.FOLLOW_TIME_DIS_CARD,
                BaseFeedBean.FOLLOW_FULL_CUT_CARD,
                BaseFeedBean.FOLLOW_GROUP_CARD
        };
    }
    @Override
    public DiscountUpdateViewHolder createViewHolder(View rootView) {
        return new DiscountUpdateViewHolder(rootView);
    }
}
