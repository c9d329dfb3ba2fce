/*
 * Binds the FOLLOW_CPC_MJXD_AD feed type to a BuyerHeartViewHolder3 in the common card layout. It
 * uses the same BuyerHeartFeedFlowBean data as BuyerExperienceSellerDeclare but a different
 * holder.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;

import unnamed.BuyerHeartViewHolder3;

public class BuyerExperienceCpcCardDeclare extends BaseCommonCardDeclare<BuyerHeartViewHolder3, BuyerHeartFeedFlowBean> {
    @Override
    public BuyerHeartViewHolder3 createViewHolder(View rootView) {
        return new BuyerHeartViewHolder3(rootView);
    }

    @Override
    public int[] declareTypeList() {
        // NewTipsDeclare also lists this code, and WaterFlowImgDeclare lists its water-wall form.
        return new int[]{BaseFeedBean.FOLLOW_CPC_MJXD_AD};
    }
}
