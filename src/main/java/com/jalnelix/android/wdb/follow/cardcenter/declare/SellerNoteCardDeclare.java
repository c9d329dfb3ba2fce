/*
 * Binds SHOP_OWNER_NOTE_TYPE to a SellerNoteFeedHolder over SellerNoteFeedFlowBeanVap data. Its
 * layout is the common card layout from BaseCommonCardDeclare.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.SellerNoteFeedFlowBeanVap;

import unnamed.SellerNoteFeedHolder;

public class SellerNoteCardDeclare extends BaseCommonCardDeclare<SellerNoteFeedHolder, SellerNoteFeedFlowBeanVap> {

    @Override
    public int[] declareTypeList() {
        // No water-wall form of this code appears in WaterFlowImgDeclare.
        return new int[]{BaseFeedBean.SHOP_OWNER_NOTE_TYPE};
    }

    @Override
    public SellerNoteFeedHolder createViewHolder(View rootView) {
        return new SellerNoteFeedHolder(rootView);
    }
}
