package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.business.common.video.CommonVideoView;

/**
 * 显示出来即自动播放的视频（悬浮窗里的视频）
 */
public class AutoPlayVideoView extends CommonVideoView {

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        getDefaultLogicController().setAutoPlay(autoPlay);
    }
}
