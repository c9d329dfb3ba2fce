/*
 * Binds the FOLLOW_AUTO_REC_FEED feed type to a FeedAutoRecShopViewHolder and a layout of its own.
 * It extends BaseCardDeclare directly, so it can choose that layout instead of the fixed common
 * card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;

import unnamed.FeedAutoRecShopViewHolder;

public class AutoRecFeedDeclare extends BaseCardDeclare<FeedAutoRecShopViewHolder, FollowAutoRecShopBean> {

    @Override
    public int[] declareTypeList() {
        // Returns a new one-element array on every call, and WaterFlowImgDeclare lists the
        // water-wall form of this code.
        return new int[]{BaseFeedBean.FOLLOW_AUTO_REC_FEED};
    }

    @Override
    public FeedAutoRecShopViewHolder createViewHolder(View rootView) {
        return new FeedAutoRecShopViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_auto_rec_feed_layout;
    }
}
