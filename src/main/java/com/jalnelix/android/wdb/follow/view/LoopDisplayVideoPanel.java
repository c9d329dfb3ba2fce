/*
 * Shows playback progress over a VDPlayerView: a placeholder image, a thin top progress bar, or a
 * bottom bar with position and duration text and a seek bar. setPlayerView registers
 * stateListener, and each state or buffering change runs updateProgress. While the player is
 * playing, updateProgress reposts itself every 100 ms, counts finished loops and, when autoSeekBar
 * is on, picks the top or the bottom bar once from the duration. Taps fade the bottom bar in and
 * out through one shared ValueAnimator and a delayed hide runnable. getPlayDuration turns
 * loopCount and the last position into milliseconds played since its previous call.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.follow.R;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Locale;

public class LoopDisplayVideoPanel extends FrameLayout implements IMediaPanel {
    private ProgressBar topProgressBar;
    private WdImageView placeholderImage;

    private ViewGroup bottomLayout;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;

    private ValueAnimator fadeAnimator;

    private VDPlayerView playerView;

    /**
     * A value of -1 means no default; updateProgress uses this only when the player reports a
     * negative duration and this value is zero or more.
     */
    private long defaultDuration = -1;
    /**
     * Holds the last nonzero position passed to setCurrentSeekPosition, because that setter
     * ignores zero.
     */
    private long currentSeekPosition;//应该获取的播放时间
    private Uri placeholderImageUri;
    private boolean fitWidth = false;
    private boolean controlsVisible = true;
    private boolean touching = false;

    /**
     * Incremented by updateProgress each time progress reaches 100 after it was seen at 0, read by
     * getPlayDuration, and cleared only by resetLoopCount.
     */
    private long loopCount = 0;

    /**
     * The playTime from the previous getPlayDuration call; 0 makes the next call act as a first
     * call.
     */
    private long lastPlayDuration = 0;
    /**
     * Updated only when the player reports a nonzero position, so a reported 0 leaves the previous
     * value in place.
     */
    private long lastPosition = 0;


    private final VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {

        public void onStateChange(VDVideoView.PlayStateParams newState, VDVideoView.PlayStateParams targetState) {
            Log.e("onStateChange", newState.name() + "   " + targetState.name());
            updateProgress();
            // The seek bar starts disabled in initViews and becomes usable only once the player
            // reports it is past preparation.
            seekBar.setEnabled(playerView != null && playerView.isAfterPrepared());

            if (playerView != null && playerView.isPlaying()) {
                // Removing before posting keeps a single pending hide, so each state change while
                // playing restarts a 2-second countdown.
                removeCallbacks(hideControllerRunnable);
                postDelayed(hideControllerRunnable, 2000);
            }
        }

        public void beforeStateChange(VDVideoView.PlayStateParams state, VDVideoView.PlayStateParams targetState) {

        }

        public void onBufferingStart() {
            updateProgress();
        }

        public void onBufferingEnd() {
            updateProgress();
        }

        public void onError(int what, int extra) {

        }
    };

    /**
     * seeking is true between the start and stop of a drag, progressUpdating only during
     * onProgressChanged, and seekTarget is a percent from 0 to 100.
     */
    private boolean seeking = false;
    private boolean progressUpdating = false;
    private int seekTarget = 0;
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 这里防止进度的更新触发onProgressChanged
            seekTarget = progress;
            // While this flag is set, updateProgress shows the time at seekTarget in positionText
            // and does not call seekBar.setProgress.
            progressUpdating = true;
            updateProgress();
            progressUpdating = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            seekTarget = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            seekTarget = seekBar.getProgress();
            if (playerView != null && playerView.getDuration() > 0) {
                // The cast to long comes before the multiply so large durations don't overflow
                // int; for example 40 percent of 50000 ms seeks to 20000 ms.
                long position = (long) seekTarget * playerView.getDuration() / 100;
                playerView.seekTo(position);
            }
        }
    };

    private boolean autoSeekBar = false;
    private boolean atStart = false;

    public void setAutoSeekBar(boolean autoSeekBar) {
        this.autoSeekBar = autoSeekBar;
    }

    /**
     * Drives only the bottom bar's alpha, for both the fade-in and the fade-out.
     */
    private final ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float newAlpha = (float) animation.getAnimatedValue();
            setControlAlpha(newAlpha);
        }
    };

    public LoopDisplayVideoPanel(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LoopDisplayVideoPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public LoopDisplayVideoPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.wdb_follow_loop_display_panel, this);
        topProgressBar = (ProgressBar) findViewById(R.id.dync_top_progressbar);
        placeholderImage = findViewById(R.id.place_holder);
        bottomLayout = (ViewGroup) findViewById(R.id.vd_play_ll_bottom);
        positionText = (TextView) findViewById(R.id.vd_play_txt_position);
        durationText = (TextView) findViewById(R.id.vd_play_txt_duration);
        seekBar = (SeekBar) findViewById(R.id.vd_play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // 拖动进度条期间暂停自动隐藏控制条
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // UP or CANCEL restarts a 3-second hide countdown; any other action cancels it and
                // sets touching, which blocks fadeOutController. Returning false leaves the
                // SeekBar's own drag handling intact.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                    postDelayed(hideControllerRunnable, 3000);
                } else {
                    removeCallbacks(hideControllerRunnable);
                    touching = true;
                }
                return false;
            }
        });
        seekBar.setEnabled(false);
        // One animator is reused for both directions; each fade cancels it before setting new
        // values.
        fadeAnimator = new ValueAnimator();
        fadeAnimator.setDuration(300);
        fadeAnimator.addUpdateListener(alphaUpdateListener);
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(final boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    /**
     * The scale type follows fitWidth at the time of this call, so setFitWidth has to be called
     * first to affect the image.
     */
    public void setPlaceholderImage(@Nullable Uri uri) {
        this.placeholderImageUri = uri;
        if (uri == null) {
            placeholderImage.clear();
        } else {
            placeholderImage.load(uri.toString());
            if (isFitWidth()) {
                placeholderImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            } else {
                placeholderImage.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
        }

    }

    /**
     * 拿不到视频时长时使用的默认时长
     */
    public void setDefaultDuration(long defaultDuration) {
        this.defaultDuration = defaultDuration;
        updateProgress();
    }

    public void showPlaceholderImage() {
        if (placeholderImage.getVisibility() != VISIBLE) {
            placeholderImage.setVisibility(VISIBLE);
        }
    }

    /**
     * The visibility check only skips posting once the image is already GONE; the hide happens 200
     * ms later.
     */
    private void hidePlaceholderDelayed() {
        if (placeholderImage.getVisibility() != GONE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeholderImage.setVisibility(GONE);
                }
            }, 200);
        }
    }

    @Override
    public VDPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The listener is taken off the old player so its events stop updating this panel, and the new
     * player's state is drawn at once.
     */
    public void setPlayerView(@Nullable VDPlayerView playerView) {
        if (this.playerView != null) {
            this.playerView.removeStateListener(stateListener);
        }
        this.playerView = playerView;
        if (this.playerView != null) {
            this.playerView.addStateListener(stateListener);
            updateProgress();
        }
    }

    @Override
    public Uri getPlaceholderImageUri() {
        return this.placeholderImageUri;
    }

    public void hidePlaceholderImage() {

    }

    public void error(String msg, Throwable error) {

    }

    public View getControllerView() {
        return this;
    }

    /**
     * Computes the position in ms and the percent, updates the loop count, both bars and the
     * texts, and shows the placeholder or schedules its hide.
     */
    private void updateProgress() {
        if (playerView == null) {
            return;
        }
        if (playerView.getCurrentPosition() != 0) {
            lastPosition = playerView.getCurrentPosition();
        }

        long duration = playerView.getDuration();

        // An unknown negative duration is replaced by defaultDuration when one was set, and
        // otherwise stays negative.
        if (duration < 0 && defaultDuration >= 0) {
            duration = defaultDuration;
        }
        updateLayoutByDuration(duration);
        long position = 0;
        // A completed player reports the full duration, so the bars read 100 at the end.
        if (playerView.isComplete()) {
            position = duration;
        } else {
            position = lastPosition;
        }
        setCurrentSeekPosition(position);

        // For example, position 15000 of duration 60000 gives 25; a zero duration gives 0 instead
        // of dividing by zero.
        int progress = duration == 0 ? 0 : (int) (100 * position / duration);

        // atStart is set at 0 percent and cleared at the next 100, so a loop is counted once even
        // if several 100-percent updates follow.
        if (progress == 100 && atStart) {
            loopCount++;
            atStart = false;
        } else if (progress == 0) {
            atStart = true;
        }


        topProgressBar.setProgress(duration == 0 ? 0 : (int) (100 * position / duration));

        this.durationText.setText(formatTime(duration));
        // While the user drags, or inside onProgressChanged, the position text follows seekTarget
        // instead: 50 percent of 60000 ms shows "00:30".
        if (!seeking && !progressUpdating) {
            this.positionText.setText(formatTime(position));
            this.seekBar.setProgress(duration == 0 ? 0 : (int) (100 * position / duration));
        } else {
            this.positionText.setText(formatTime(seekTarget * duration / 100));
        }

        // While playing, the panel reschedules itself every 100 ms, and removing first keeps a
        // single callback pending. The chain stops when the player is not playing or
        // stopProgressUpdates runs.
        if (playerView.isPlaying()) {
            hidePlaceholderDelayed();
            removeCallbacks(updateProgressRunnable);
            // 每100毫秒刷新一次，一秒10次，seekBar基本可以流畅变化起来
            postDelayed(updateProgressRunnable, 100);
        } else {
            // Started and not buffering means paused or ended, so the placeholder is left as it
            // is; in every other case it is shown.
            if (playerView.isStarted() && !playerView.isBuffering()) {
                // 播放结束或者暂停
            } else {
                // 初始状态或者缓冲状态
                showPlaceholderImage();
            }
        }
    }

    /**
     * Only cancels the pending refresh; the next player state change starts the chain again.
     */
    public void stopProgressUpdates() {
        removeCallbacks(updateProgressRunnable);
    }


    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * At 100 percent the current loop is already in loopCount and its time is also in playTime, so
     * one loop is taken off, never below 0. For example, loopCount 2 at 100 percent gives 1.
     */
    private long getAdjustedLoopCount(int percent) {
        long adjusted = loopCount;
        if (percent == 100) {
            adjusted--;
        }
        if (adjusted < 0) {
            adjusted = 0;
        }
        return adjusted;

    }

    /**
     * Returns ms played since the previous call. With duration 10000, loopCount 1, and position
     * 4000, a first call returns 14000; a later call with lastPlayDuration 8000 and position 3000
     * returns 10000+2000+3000=15000. loopCount is not changed here.
     */
    public long getPlayDuration() {

        if (playerView == null) {
            return 0;
        }
        long duration = playerView.getDuration();

        long position = 0;
        if (playerView.isComplete()) {
            position = duration;
        } else {
            position = lastPosition;
        }

        int percent = duration == 0 ? 0 : (int) (100 * position / duration);

        // playTime is the position again; with a zero duration the double division gives NaN or
        // infinity, and the long cast of the result is 0.
        double percentValue = (position / (double) duration);
        long playTime = (long) (duration * percentValue);
        long playedTime = 0;

        if (lastPlayDuration == 0) {
            // 首次调用
            playedTime = getAdjustedLoopCount(percent) * duration + playTime;
        } else {
            if (loopCount > 0) {
                playedTime = Math.abs(getAdjustedLoopCount(percent) * duration + (duration - lastPlayDuration) + playTime);
            } else {
                playedTime = Math.abs(playTime - lastPlayDuration);
            }
        }
        // Saves this call's position as the base that the next call subtracts from.
        lastPlayDuration = playTime;
        return playedTime;
    }

    public void resetLoopCount() {
        loopCount = 0;
    }


    public long getCurrentSeekPosition() {
        return currentSeekPosition;
    }

    private void setCurrentSeekPosition(long currentSeekPosition) {
        if (currentSeekPosition == 0) {
            return;
        }
        this.currentSeekPosition = currentSeekPosition;
    }

    /**
     * Once set, the bar layout is never chosen again for this panel.
     */
    private boolean layoutDecided = false;

    private void updateLayoutByDuration(long duration) {
        if (!autoSeekBar) {
            return;
        }
        if (layoutDecided) {
            return;
        }
        // Over 30000 ms shows the bottom bar with the seek bar; 0 to 30000 ms shows the top bar. A
        // negative duration decides nothing, so a later update tries again.
        if (duration > 30 * 1000) {
            topProgressBar.setVisibility(GONE);
            bottomLayout.setVisibility(VISIBLE);
            layoutDecided = true;
        } else if (duration >= 0) {
            topProgressBar.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            layoutDecided = true;
        }
    }

    void setControlAlpha(float alpha) {
        bottomLayout.setAlpha(alpha);
    }

    /**
     * With autoSeekBar, touches are intercepted while the controls are hidden, so the first tap
     * reaches onTouchEvent and shows them. While they are visible, the children get the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!autoSeekBar) {
            return super.onInterceptTouchEvent(ev);
        }
        // 用于控制底部进度条的显示隐藏效果 true的话不拦截touch事件，会传到子view 否则拦截 true 不拦截 会显式
        Log.e("touch", "onInterceptTouchEvent:" + ev.getAction() + "  return:" + !controlsVisible);
        return !controlsVisible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!autoSeekBar) {
            return super.onTouchEvent(event);
        }
        // A tap on visible controls fades them out only while playing. A tap on hidden controls
        // fades them in and starts a 3-second hide when playback is running and the seek bar is
        // not held.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                if (playerView != null && playerView.isPlaying()) {
                    fadeOutController();
                }
            } else {
                fadeInController();
                // 没用开始播放或者暂停或者已结束，则不用开始隐藏倒计时
                if (playerView != null && playerView.isStarted() && !playerView.isPaused() && !playerView.isComplete()) {
                    if (!touching) {
                        // 如果正在touch的过程中 不响应隐藏控制条的事件 否则显示隐藏控制条
                        removeCallbacks(hideControllerRunnable);
                        postDelayed(hideControllerRunnable, 3000);
                    }
                }
            }
        }
        Log.e("touch", "onTouchEvent:" + event.getAction() + "  return:" + true);
        // Returning true claims the whole gesture, so the ACTION_UP arrives here.
        return true;
    }

    /**
     * Starting at -1 means neither early return fires on the first fade in either direction.
     */
    private int fadeState = -1;
    private final int STATE_SHOWN = 1;
    private final int STATE_HIDDEN = 2;

    private void fadeOutController() {
        if (touching) {
            return;
        }
        if (fadeState == STATE_HIDDEN) {
            return;
        }
        fadeState = STATE_HIDDEN;
        controlsVisible = false;
        // Starting from the current alpha lets a fade that reverses mid-animation continue without
        // a jump.
        float alpha = bottomLayout.getAlpha();
        fadeAnimator.cancel();
        fadeAnimator.setFloatValues(alpha, 0f);
        fadeAnimator.start();
    }

    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutController();
        }
    };

    private void fadeInController() {
        if (fadeState == STATE_SHOWN) {
            return;
        }
        fadeState = STATE_SHOWN;
        controlsVisible = true;
        // 如果上一次的隐藏效果没用完，依然先移出
        removeCallbacks(hideControllerRunnable);
        float alpha = bottomLayout.getAlpha();
        fadeAnimator.cancel();
        fadeAnimator.setFloatValues(alpha, 1f);
        fadeAnimator.start();
    }

    private String formatTime(final long time) {
        // Negative times show as 00:00 and minutes don't wrap at 60: 3725000 ms gives "62:05".
        long t = time < 0 ? 0L : time;

        long seconds = t / 1000 % 60;
        long minuts = t / 60 / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", minuts, seconds);
    }
}
