/*
 * Maps the water-wall forms of the two video card codes to a VideoContentViewHolder in the
 * water-wall layout, accepting any BaseFollowCardFeedBean as data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.VideoContentViewHolder;

public class WaterFlowVideoDeclare extends BaseCardDeclare<VideoContentViewHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        // Both derived codes are also in the list of WaterFlowImgDeclare, which pairs them with an
        // ImageContentViewHolder instead.
        return new int[]{
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_VIDEO_CARD),
                BaseFeedBean.getWaterWallFlowDrawType(BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG)
        };
    }

    @Override
    public VideoContentViewHolder createViewHolder(View rootView) {
        return new VideoContentViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_waterwall_flow_layout;
    }
}
