/*
 * Full-screen video control overlay that inflates its own layout, wires click, seek and touch
 * handlers, and mirrors the state of an attached VDPlayerView. setPlayerView registers
 * playStateListener, and every state change, buffering event, seek bar change and the one-second
 * progressUpdateTask funnel into refreshProgress. refreshProgress sets the notify, replay and
 * loading views, the play button's selected state, both time texts and the seek bar. The shared
 * controlsVisible flag and one ValueAnimator fade the toolbar, bottom bar, play button and volume
 * layout toward 0 or 1, and hideControlsTask schedules the fade-out during playback.
 * touchableGroups decide which taps reach child views while the controls are hidden.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.activity.VideoActivity;
import com.jalnelix.android.lib.vdplayer.view.LoadingDrawable;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.FeedCardUtil;

public class FeedFullVideoPanel extends FrameLayout implements IMediaPanel {

    private final int layoutId = R.layout.wdb_follow_item_full_media_panel;

    /**
     * Flipped before the fade starts, so it holds the target state rather than the current alpha;
     * onInterceptTouchEvent and onTouchEvent both read it.
     */
    private boolean controlsVisible = true;
    private ValueAnimator alphaAnimator;
    /**
     * True while a finger is down on the seek bar; hideControls returns early while it is set, so
     * the controls cannot fade out during a drag.
     */
    private boolean userTouching = false;

    /**
     * -1 means no default; refreshProgress substitutes this value only when it is >= 0 and the
     * player reports a negative duration.
     */
    private long defaultDuration = -1;

    private ImageView fullScreenButton;
    private TextView positionText;
    private TextView durationText;
    private LinearLayout bottomLayout;
    private SeekBar seekBar;
    private ImageView replayButton;
    private LinearLayout notifyLayout;
    private ImageView loadingImage;
    private TextView notifyMessageText;
    private Animation loadingAnimation;
    /**
     * Lets showLoading and hideLoading act only on a real change, so repeated refreshes do not
     * restart the rotation. It starts false so the hideLoading call in setupListeners actually
     * clears and hides the image.
     */
    private boolean loadingHidden = false;

    private PreItemView itemLayout;

    private VDPlayerView playerView;
    /**
     * seeking is true between start and stop of a drag; seekProgress is the bar value, used as a
     * percent of the duration by refreshProgress and onStopTrackingTouch.
     */
    private boolean seeking = false;
    private int seekProgress = 0;
    private ImageView playButton;


    private View volumeStateView;
    private View volumeLayout;
    private Uri placeholderImageUri;
    private Toolbar toolbar;

    public FeedFullVideoPanel(Context context) {
        super(context);
        setup();
    }

    public FeedFullVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FeedFullVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void error(String error, Throwable throwable) {
        showError();
    }

    public void setPlaceholderImage(Uri uri) {
        this.placeholderImageUri = uri;
    }

    public void showPlaceholderImage() {

    }

    public void hidePlaceholderImage() {

    }

    /**
     * 设置默认的时长，播放器未获取到时长或异常情况下使用
     */
    public void setDefaultDuration(long duration) {
        this.defaultDuration = duration;
    }

    @Override
    public VDPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Detaching the listener from the previous player stops it driving this panel. The immediate
     * refreshProgress brings the views in line with the new player without waiting for its next
     * state change. Passing null only detaches.
     */
    public void setPlayerView(VDPlayerView playerView) {
        if (this.playerView != null) {
            this.playerView.removeStateListener(playStateListener);
        }
        this.playerView = playerView;
        if (this.playerView != null) {
            this.playerView.addStateListener(playStateListener);
            refreshProgress();
        }
    }

    public View getControllerView() {
        return this;
    }

    @Override
    public Uri getPlaceholderImageUri() {
        return this.placeholderImageUri;
    }

    private void inflateLayout() {
        inflate(getContext(), layoutId, this);
    }

    /**
     * Order matters: bindViews looks up children that inflateLayout creates, and setupListeners
     * uses the bound fields.
     */
    private void setup() {
        inflateLayout();
        bindViews();
        setupListeners();
    }

    void bindViews() {
        fullScreenButton = (ImageView) findViewById(R.id.vd_play_img_full_screen);
        positionText = (TextView) findViewById(R.id.vd_play_txt_position);
        durationText = (TextView) findViewById(R.id.vd_play_txt_duration);
        bottomLayout = (LinearLayout) findViewById(R.id.vd_play_ll_bottom);
        seekBar = (SeekBar) findViewById(R.id.vd_play_seek_bar);
        replayButton = (ImageView) findViewById(R.id.vd_play_img_replay);
        notifyLayout = (LinearLayout) findViewById(R.id.vd_play_ll_notify);
        notifyMessageText = (TextView) findViewById(R.id.vd_play_txt_notify_message);
        loadingImage = (ImageView) findViewById(R.id.vd_play_img_progress);
        toolbar = (Toolbar) findViewById(R.id.vd_play_tbr);
        itemLayout = findViewById(R.id.item_layout);
        playButton = findViewById(R.id.vd_play_img_play);
        volumeStateView = findViewById(R.id.volume_state);
        volumeLayout = findViewById(R.id.volume_layout);
    }

    void setupListeners() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView == null) {
                    return;
                }
                if (!FeedCardUtil.checkNetworkAndToast(getContext())) {
                    return;
                }
                // If the warning dialog is shown, playback waits; onConfirm re-clicks the button
                // so every check runs again. When showMobileDataWarning returns false, playback
                // continues at once.
                if (!FeedCardUtil.canPlayWithoutWarning()) {
                    if (FeedCardUtil.showMobileDataWarning(getContext(), new FeedCardUtil.MobileDataConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playButton.performClick();
                        }
                    })) {
                        return;
                    }
                }

                // Starts when not yet started or when paused; pauses only while started and not
                // paused.
                if (!(playerView.isStarted() && !playerView.isPaused())) {
                    playerView.start();
                } else {
                    playerView.pause();
                }
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView == null) {
                    return;
                }
                Intent intent = VideoActivity.getStartIntent(getContext(), playerView.getVideoUri(), null);
                if (getContext() instanceof Activity) {
                    getContext().startActivity(intent);
                } else {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });

        // Rotates the image about its own centre, one turn every 2200 ms, repeating forever at
        // constant speed.
        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(2200);
        loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.setPivotY(0.5f);
        loadingImage.setPivotX(0.5f);
        loadingImage.setImageDrawable(new LoadingDrawable(Color.WHITE, dpToPx(1)));
        hideLoading();

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Returns false so the SeekBar still handles the event. Any action other than up or cancel
        // cancels a pending auto-hide and marks the user as touching.
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    userTouching = false;
                } else {
                    removeCallbacks(hideControlsTask);
                    userTouching = true;
                }
                return false;
            }
        });
        // Stays disabled until onStateChange sees the player past preparation.
        seekBar.setEnabled(false);

        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideNotify restores the play button and loading image before playback jumps back
                // to the start.
                hideNotify();
                playerView.seekTo(0);
            }
        });

        // One animator serves both fades; showControls and hideControls set its start and end
        // values on each call.
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(alphaUpdateListener);

        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }


    /**
     * At exactly 0 the four views become GONE, so they stop taking touches and layout space; any
     * other value makes them VISIBLE. A fade-out from 1 turns them GONE only on its last frame,
     * and a fade-in shows them on the first frame above 0.
     */
    void applyControlsAlpha(float alpha) {
        bottomLayout.setAlpha(alpha);
        playButton.setAlpha(alpha);
        toolbar.setAlpha(alpha);
        volumeLayout.setAlpha(alpha);
        if (alpha == 0) {
            toolbar.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
            playButton.setVisibility(GONE);
            volumeLayout.setVisibility(GONE);
        } else {
            volumeLayout.setVisibility(VISIBLE);
            toolbar.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
        }
    }

    private int dpToPx(float dp) {
        // Adding 0.5 rounds to nearest: 1 dp at density 2.75 gives 3.25, truncated to 3 px.
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5);
    }

    /**
     * 显示播放出错信息
     */
    private void showError() {
        playButton.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        notifyLayout.setVisibility(VISIBLE);
        // Connectivity is checked when the error arrives, choosing between the network message and
        // the generic one.
        if (!AppUtil.hasNetWork(getContext())) {
            notifyMessageText.setText(R.string.wdb_follow_video_net_error);
        } else {
            notifyMessageText.setText("视频错误");
        }
    }

    /**
     * 显示播放完成，点击重新播放的状态
     */
    private void showReplayState() {
        playButton.setVisibility(GONE);
        loadingImage.setVisibility(GONE);
        notifyLayout.setVisibility(VISIBLE);
        notifyMessageText.setText("");
    }

    /**
     * 隐藏播放错误以及重播状态
     */
    private void hideNotify() {
        playButton.setVisibility(VISIBLE);
        // Making the loading image VISIBLE does not show it: its alpha, set by showLoading or
        // hideLoading, decides whether it can be seen.
        loadingImage.setVisibility(VISIBLE);
        notifyLayout.setVisibility(GONE);
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        if (loadingHidden) {
            loadingHidden = false;
            loadingImage.startAnimation(loadingAnimation);
            loadingImage.setAlpha(1f);
        }
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        if (!loadingHidden) {
            loadingHidden = true;
            loadingImage.clearAnimation();
            loadingImage.setAlpha(0f);
        }
    }

    /**
     * 更新进度
     */
    private void refreshProgress() {
        VDPlayerView playerView = this.playerView;
        if (playerView == null) {
            return;
        }
        // Complete shows the replay state and started clears the notify layout; otherwise an error
        // message already on screen stays.
        if (playerView.isComplete()) {
            showReplayState();
        } else if (playerView.isStarted()) {
            hideNotify();
        }
        if (playerView.isPreparing() || playerView.isBuffering()) {
            showLoading();

        } else {
            hideLoading();
        }
        //设置播放状态
        if (playerView.isStarted() && !playerView.isPaused() && !playerView.isComplete()) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
            showControls();
        }
        //更新时长（默认使用实际时长，无法获取时用用户传入默认）
        long duration = playerView.getDuration();
        if (duration < 0 && this.defaultDuration >= 0) {
            duration = defaultDuration;
        }

        // On completion the position is taken as the full duration, so the bar reads 100 and both
        // texts match.
        long progress = playerView.isComplete() ? duration : playerView.getCurrentPosition();
        durationText.setText(formatTime(duration));

        if (!seeking) {
            positionText.setText(formatTime(progress));
            try {
                // Integer percent: position 45000 of 180000 gives 100*45000/180000 = 25. A zero
                // duration throws ArithmeticException from long division, which leaves the bar
                // unchanged.
                seekBar.setProgress((int) (100 * progress / duration));
            } catch (ArithmeticException e) {
                //ignore
            }
        } else {
            // During a drag the position text follows the thumb: seekProgress 50 of 180000 ms is
            // 90000, shown as 01:30.
            positionText.setText(formatTime(duration * seekProgress / 100));
        }
        //播放状态，每秒更新时间
        if (playerView.isPlaying()) {
            // refreshProgress runs from many paths, so the pending task is removed first to keep
            // only one queued. The delay lands on the next whole second: position 12340 gives 1000
            // - 340 = 660 ms.
            removeCallbacks(progressUpdateTask);
            postDelayed(progressUpdateTask, 1000 - (progress % 1000));
        } else if (!playerView.isStarted()) {
            showPlaceholderImage();
        }
    }

    public PreItemView getItemLayout() {
        return itemLayout;
    }

    public View getVolumeStateBtn() {
        return volumeStateView;
    }

    public View getVolumeLayout() {
        return volumeLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only while the controls are hidden and the touch is not inside a registered
        // group; intercepted gestures go to onTouchEvent, which brings the controls back.
        return !controlsVisible && isTouchOutside(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP and returns true for every action, so the panel keeps the whole
        // gesture and receives the up event. While visible, a tap hides the controls only during
        // playback. While hidden, it shows them and, if playing unpaused with no seek drag,
        // schedules a hide after 3000 ms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                if (playerView != null && playerView.isPlaying()) {
                    //点击隐藏控制条
                    hideControls();
                }
            } else {
                //显示控制条
                showControls();
                //成功播放时，一段时间后隐藏控制条。不拖动时才隐藏
                if (!playerView.isStarted() || playerView.isPaused() || playerView.isComplete() || userTouching) {
                } else {
                    removeCallbacks(hideControlsTask);
                    postDelayed(hideControlsTask, 3000);
                }
            }
        }

        return true;

    }

    private boolean isTouchOutside(MotionEvent motionEvent) {

        // With no groups registered nothing counts as outside, so nothing is intercepted.
        if (CommonUtils.isCollectionEmpty(touchableGroups)) {
            return false;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // only the last enabled, visible group decides the result
        boolean hasTouchedGroup = false;

        for (ViewGroup group : touchableGroups) {

            // Disabled or non-visible groups are skipped; if every group is skipped,
            // hasTouchedGroup stays false and the touch counts as outside.
            if (!group.isEnabled() || group.getVisibility() != VISIBLE) {
                continue;
            }
            hasTouchedGroup = x >= group.getLeft() && x <= group.getRight() && y >= group.getTop() && y <= group.getBottom();
        }

        return !hasTouchedGroup;
    }

    /**
     * Created lazily by addTouchableGroup and null until the first group is added.
     */
    private List<ViewGroup> touchableGroups;

    public void addTouchableGroup(ViewGroup group) {
        // Only groups that are visible when added are kept; adding the same group again stores it
        // a second time.
        if (group != null && group.getVisibility() == VISIBLE) {
            if (touchableGroups == null) {
                touchableGroups = new ArrayList<>();
            }
            touchableGroups.add(group);
        }
    }

    /**
     * alpha变为0就隐藏
     */
    private final ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            applyControlsAlpha(value);
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Does nothing while the user is touching the seek bar. Cancelling first and starting from
     * bottomLayout's current alpha lets a fade reverse smoothly mid-way; bottomLayout stands for
     * all four views because applyControlsAlpha gives them the same alpha.
     */
    private void hideControls() {
        if (userTouching) {
            return;
        }
        controlsVisible = false;
        float alpha = bottomLayout.getAlpha();
        alphaAnimator.cancel();
        alphaAnimator.setFloatValues(alpha, 0);
        alphaAnimator.start();
    }

    private void showControls() {
        // Also removes any pending hideControlsTask, so a scheduled fade-out cannot undo this
        // show.
        controlsVisible = true;
        removeCallbacks(hideControlsTask);
        float alpha = bottomLayout.getAlpha();
        alphaAnimator.cancel();
        alphaAnimator.setFloatValues(alpha, 1);
        alphaAnimator.start();
    }

    private final Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
        }
    };

    private String formatTime(long time) {
        // Negative times show as 00:00. Minutes do not wrap at 60: 3725000 ms gives 62 minutes and
        // 5 seconds, shown as 62:05.
        if (time < 0) {
            time = 0;
        }
        long minute = time / (1000 * 60);
        long second = (time / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    private final VDVideoView.OnStateListener playStateListener = new VDVideoView.OnStateListener() {
        public void beforeStateChange(VDVideoView.PlayStateParams playStateParams, VDVideoView.PlayStateParams playStateParams1) {
        }

        public void onStateChange(VDVideoView.PlayStateParams playStateParams, VDVideoView.PlayStateParams playStateParams1) {
            refreshProgress();
            // The seek bar is enabled only once the player reports it is after preparation, and
            // disabled whenever no player is attached.
            seekBar.setEnabled(playerView != null && playerView.isAfterPrepared());

            // Each state change into playback restarts a 2000 ms auto-hide, shorter than the 3000
            // ms used after a tap.
            if (playerView != null && playerView.isPlaying()) {
                removeCallbacks(hideControlsTask);
                postDelayed(hideControlsTask, 2000);
            }
        }

        public void onBufferingStart() {
            refreshProgress();
        }

        public void onBufferingEnd() {
            refreshProgress();
        }

        public void onError(int i, int i1) {
            showError();
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekProgress = progress;
            refreshProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            seekProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            seekProgress = seekBar.getProgress();
            if (playerView != null) {
                // Seeks only when the duration is positive; seekProgress 30 with duration 200000
                // seeks to 60000 ms, computed in long so it cannot overflow int.
                if (playerView.getDuration() > 0) {
                    playerView.seekTo(seekProgress * playerView.getDuration() / 100);
                }
            }
        }
    };

    public void selectVolumeState() {
        volumeStateView.setSelected(true);
    }

    public void deselectVolumeState() {
        volumeStateView.setSelected(false);
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setItemInfo(FollowImageVideoPreInfo info) {
        // A null info or null image hides the product card and returns without registering it.
        if (CommonUtils.isNull(info) || CommonUtils.isNull(info.itemImg)) {
            itemLayout.setVisibility(GONE);
            return;
        }

        itemLayout.setVisibility(VISIBLE);
        itemLayout.setData(info);
        // Registering the card lets taps on it reach it while the controls are hidden; each call
        // adds it to the list again.
        addTouchableGroup(itemLayout);
    }
}
