/*
 * Binds both video card codes to a VideoFeedViewHolder over FeedVideoBeanVap data, in the common
 * card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;

import unnamed.VideoFeedViewHolder;

public class VideoCardDeclare extends BaseCommonCardDeclare<VideoFeedViewHolder, FeedVideoBeanVap> {
    @Override
    public int[] declareTypeList() {
        // Both codes also appear in water-wall form in WaterFlowImgDeclare and in
        // WaterFlowVideoDeclare.
        return new int[]{BaseFeedBean.FOLLOW_VIDEO_CARD, BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG};
    }

    @Override
    public VideoFeedViewHolder createViewHolder(View rootView) {
        return new VideoFeedViewHolder(rootView);
    }
}
