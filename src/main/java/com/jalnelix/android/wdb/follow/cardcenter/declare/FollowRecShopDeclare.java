/*
 * Binds the FOLLOW_REC_SHOP feed type to a ShopRecommendViewHolder over FollowRecShopsBean data.
 * It extends BaseCardDeclare directly and names its own layout resource instead of the common card
 * layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;

import unnamed.ShopRecommendViewHolder;

public class FollowRecShopDeclare extends BaseCardDeclare<ShopRecommendViewHolder, FollowRecShopsBean> {
    @Override
    public int[] declareTypeList() {
        // No water-wall form of this code is listed by WaterFlowImgDeclare.
        return new int[]{BaseFeedBean.FOLLOW_REC_SHOP};
    }

    @Override
    public ShopRecommendViewHolder createViewHolder(View rootView) {
        return new ShopRecommendViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_item_follow_rec_shop;
    }
}
