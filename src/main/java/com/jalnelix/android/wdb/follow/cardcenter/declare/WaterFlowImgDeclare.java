/*
 * Maps the water-wall forms of ten base feed types to an ImageContentViewHolder in the water-wall
 * layout, accepting any BaseFollowCardFeedBean. Each code is derived at call time by passing a
 * base type through BaseFeedBean.getWaterWallFlowDrawType, rather than being listed directly.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.ImageContentViewHolder;

public class WaterFlowImgDeclare extends BaseCardDeclare<ImageContentViewHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        // The array is rebuilt, and getWaterWallFlowDrawType is called ten times, on every call.
        // To add a base type here, wrap its code the same way instead of adding the bare code; the
        // two video entries are also in WaterFlowVideoDeclare.
        return new int[]{
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_VIDEO_CARD),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_BUYER_HEART),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_CPC_MJXD_AD),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_MARKET_ACTIVITY),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_SYNC_BUYER_HEART),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_AUTO_REC_FEED)
        };
    }

    @Override
    public ImageContentViewHolder createViewHolder(View rootView) {
        return new ImageContentViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        // Same layout resource as WaterFlowVideoDeclare; the two declarations differ in holder and
        // in the codes they list.
        return R.layout.wdb_follow_waterwall_flow_layout;
    }
}
