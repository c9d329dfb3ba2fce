/*
 * Binds WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE to a DiscountFeedViewHolder in the common card layout.
 * It shares the DiscountAndUpdateFeedFlowBeanVap data type with DiscountSellerCardDeclare but not
 * that declaration's holder.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;

import unnamed.DiscountFeedViewHolder;

public class NewCardDeclare extends BaseCommonCardDeclare<DiscountFeedViewHolder, DiscountAndUpdateFeedFlowBeanVap> {

    @Override
    public int[] declareTypeList() {
        // WaterFlowImgDeclare lists the water-wall form of this code.
        return new int[]{BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE};
    }

    @Override
    public DiscountFeedViewHolder createViewHolder(View rootView) {
        return new DiscountFeedViewHolder(rootView);
    }
}
