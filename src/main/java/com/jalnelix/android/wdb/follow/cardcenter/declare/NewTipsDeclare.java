/*
 * Maps five feed type codes to a TipViewHolder in the common card layout, accepting any
 * BaseFollowCardFeedBean as data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.TipViewHolder;

public class NewTipsDeclare extends BaseCommonCardDeclare<TipViewHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        // Each code here is also listed by another declaration: BuyerExperienceSellerDeclare,
        // BackUserCardDeclare and BuyerExperienceCpcCardDeclare list the first, second and fifth,
        // and SyncBackUserDeclare lists the two sync codes.
        return new int[]{
                BaseFeedBean.FOLLOW_BUYER_HEART,
                BaseFeedBean.FOLLOW_BACK_UESER,
                BaseFeedBean.FOLLOW_SYNC_BUYER_HEART,
                BaseFeedBean.FOLLOW_SYNC_BACK_USER,
                BaseFeedBean.FOLLOW_CPC_MJXD_AD
        };
    }

    @Override
    public TipViewHolder createViewHolder(View rootView) {
        return new TipViewHolder(rootView);
    }
}
