/*
 * Video view whose auto-play and keep-playing-after-detach behaviour are set from outside.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.business.common.video.CommonVideoView;

/**
 * 显示出来即自动播放的视频（悬浮窗里的视频）；ignoreDestroy 时离开窗口（如被移到悬浮窗）也继续播放
 */
public class AutoPlayVideoView extends CommonVideoView {

    private boolean ignoreDestroy;

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        getDefaultLogicController().setAutoPlay(autoPlay);
    }

    public void setIgnoreDestroy(boolean ignoreDestroy) {
        this.ignoreDestroy = ignoreDestroy;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The playing state is read before super.onDetachedFromWindow runs, so it reflects the
        // moment of detach. start restarts the video only when it was playing and ignoreDestroy is
        // set.
        boolean playing = isPlaying();
        super.onDetachedFromWindow();
        if (ignoreDestroy && playing) {
            start();
        }
    }
}
