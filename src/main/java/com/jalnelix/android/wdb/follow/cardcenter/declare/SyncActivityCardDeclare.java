/*
 * Binds FOLLOW_MARKET_ACTIVITY to a MarketActivityViewHolder over FeedMarketActivityBean data, in
 * the common card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;

import unnamed.MarketActivityViewHolder;

public class SyncActivityCardDeclare extends BaseCommonCardDeclare<MarketActivityViewHolder, FeedMarketActivityBean> {

    @Override
    public int[] declareTypeList() {
        // WaterFlowImgDeclare lists the water-wall form of this code as well.
        return new int[]{BaseFeedBean.FOLLOW_MARKET_ACTIVITY};
    }

    @Override
    public MarketActivityViewHolder createViewHolder(View rootView) {
        return new MarketActivityViewHolder(rootView);
    }
}
