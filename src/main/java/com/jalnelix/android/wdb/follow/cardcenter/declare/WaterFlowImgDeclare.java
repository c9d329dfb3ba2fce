package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.ImageContentViewHolder;

public class WaterFlowImgDeclare extends BaseCardDeclare<ImageContentViewHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        return new int[]{
                BaseFeedBean.getWaterWallFlowDrawType(0),
                BaseFeedBean.getWaterWallFlowDrawType(6),
                BaseFeedBean.getWaterWallFlowDrawType(47),
                BaseFeedBean.getWaterWallFlowDrawType(61),
                BaseFeedBean.getWaterWallFlowDrawType(66),
                BaseFeedBean.getWaterWallFlowDrawType(502),
                BaseFeedBean.getWaterWallFlowDrawType(103),
                BaseFeedBean.getWaterWallFlowDrawType(84),
                BaseFeedBean.getWaterWallFlowDrawType(101),
                BaseFeedBean.getWaterWallFlowDrawType(500)
        };
    }

    @Override
    public ImageContentViewHolder createViewHolder(View rootView) {
        return new ImageContentViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_waterwall_flow_layout;
    }
}
