/*
 * Binds BABY_DYNAMIC_MESSAGE_VIEW_TYPE to a ReferenceFeedViewHolder over ReferenceFeedFlowBeanVap
 * data, in the common card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;

import unnamed.ReferenceFeedViewHolder;

public class ReferenceCardDeclare extends BaseCommonCardDeclare<ReferenceFeedViewHolder, ReferenceFeedFlowBeanVap> {
    @Override
    public int[] declareTypeList() {
        // WaterFlowImgDeclare lists the water-wall form of this code.
        return new int[]{BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE};
    }

    @Override
    public ReferenceFeedViewHolder createViewHolder(View rootView) {
        return new ReferenceFeedViewHolder(rootView);
    }
}
