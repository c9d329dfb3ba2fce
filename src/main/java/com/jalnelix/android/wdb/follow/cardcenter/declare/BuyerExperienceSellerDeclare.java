/*
 * Binds the FOLLOW_BUYER_HEART feed type to a BuyerHeartViewHolder, with BuyerHeartFeedFlowBean
 * data and the common card layout fixed by BaseCommonCardDeclare.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;

import unnamed.BuyerHeartViewHolder;

public class BuyerExperienceSellerDeclare extends BaseCommonCardDeclare<BuyerHeartViewHolder, BuyerHeartFeedFlowBean> {

    @Override
    public int[] declareTypeList() {
        // The same code also appears in NewTipsDeclare and, passed through
        // getWaterWallFlowDrawType, in WaterFlowImgDeclare.
        return new int[]{BaseFeedBean.FOLLOW_BUYER_HEART};
    }

    @Override
    public BuyerHeartViewHolder createViewHolder(View rootView) {
        return new BuyerHeartViewHolder(rootView);
    }
}
