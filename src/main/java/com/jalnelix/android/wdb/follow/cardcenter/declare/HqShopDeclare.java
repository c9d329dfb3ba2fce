/*
 * Declares the FOLLOW_HQ_REC_SHOP feed card type, inflating the HQ shop card layout and wrapping
 * it in an HqShopViewHolder typed for FollowHqShopBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowHqShopBean;
import com.jalnelix.android.wdb.follow.viewHolder.HqShopViewHolder;

public class HqShopDeclare extends BaseCardDeclare<HqShopViewHolder, FollowHqShopBean> {

    @Override
    public int[] declareTypeList() {
        // Only this single type code is claimed, in a new array on each call.
        return new int[]{BaseFeedBean.FOLLOW_HQ_REC_SHOP};
    }

    @Override
    public HqShopViewHolder createViewHolder(View view) {
        return new HqShopViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_hq_shop_card_layout;
    }
}
