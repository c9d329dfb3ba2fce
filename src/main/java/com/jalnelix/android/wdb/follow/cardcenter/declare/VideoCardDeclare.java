package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;

import unnamed.VideoFeedViewHolder;

public class VideoCardDeclare extends BaseCommonCardDeclare<VideoFeedViewHolder, FeedVideoBeanVap> {
    @Override
    public int[] declareTypeList() {
        return new int[]{47, 61};
    }

    @Override
    public VideoFeedViewHolder createViewHolder(View rootView) {
        return new VideoFeedViewHolder(rootView);
    }
}
