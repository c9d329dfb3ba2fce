/*
 * A FrameLayout overlay drawn over a VDPlayerView that mirrors the player's state with a play
 * button, a replay button, a spinning loading ring, a notice area and a placeholder image.
 * setPlayerView registers stateListener on the player, and each state or buffering callback
 * re-runs updateState, which decides what is visible and starts or stops the spin. While the
 * player is playing, updateState re-posts itself so the overlay is rechecked at each whole second
 * of playback. A play tap first passes network and mobile-data checks in FeedCardUtil, then
 * toggles between pause and start.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.LoadingDrawable;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FeedListVideoPanel extends FrameLayout implements IMediaPanel {

    private ImageView playImage;
    private ImageView replayImage;
    private TextView notifyText;
    private LinearLayout notifyLayout;

    private VDPlayerView player;

    /**
     * When true, hidePlayButton leaves the play button on screen.
     */
    private boolean playPinned = false;

    private WdImageView placeholderImage;

    private Uri placeholderImageUri;

    private ImageView progressImage;
    private Animation rotateAnimation;
    /**
     * It starts as true so that the stopLoadingAnimation call in initListeners actually runs and
     * leaves the ring cleared at alpha 0. After that, the flag keeps start and stop from repeating
     * their work.
     */
    private boolean loadingAnimating = true;
    /**
     * Each frame's animated value reaches setPlayImageAlpha through alphaUpdateListener.
     */
    private ValueAnimator alphaAnimator;

    /**
     * Passed to showMobileDataWarning on a play tap. Only the two-argument constructor sets it, so
     * it is null in panels built from attributes.
     */
    private unnamed.FeedCardUtil.MobileDataConfirmListener networkHelper;

    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            setPlayImageAlpha(alpha);
        }
    };

    public FeedListVideoPanel(Context context, unnamed.FeedCardUtil.MobileDataConfirmListener networkHelper) {
        super(context);
        this.networkHelper = networkHelper;
        initViews();
    }

    public FeedListVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedListVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The child views must be bound before initListeners runs, because the listeners and
     * animations use them.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.wdb_follow_feed_media_panel, this);
        playImage = (ImageView) findViewById(R.id.vd_play_img_play);
        replayImage = (ImageView) findViewById(R.id.vd_play_img_replay);
        notifyLayout = (LinearLayout) findViewById(R.id.vd_play_ll_notify);
        notifyText = (TextView) findViewById(R.id.vd_play_txt_notify_message);
        placeholderImage = (WdImageView) findViewById(R.id.place_holder);
        progressImage = (ImageView) findViewById(R.id.vd_play_img_progress);
        setBackgroundColor(getResources().getColor(R.color.wdb_follow_trans));
        initListeners();
    }

    protected void initListeners() {
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setPlayerView has supplied a player.
                if (player != null) {
                    // If checkNetworkAndToast returns false, the tap is dropped.
                    if (unnamed.FeedCardUtil.checkNetworkAndToast(getContext())) {
                        // Playback goes ahead when no warning is needed, when the button is
                        // already selected, or when showMobileDataWarning returns false. When it
                        // returns true, the tap stops here.
                        if (unnamed.FeedCardUtil.canPlayWithoutWarning()
                                || playImage.isSelected()
                                || !unnamed.FeedCardUtil.showMobileDataWarning(getContext(), networkHelper)) {
                            // A started, unpaused player is paused. Any other state, such as not
                            // yet started or paused, is started.
                            if (player.isStarted() && !player.isPaused()) {
                                player.pause();
                            } else {
                                player.start();
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        });

        // One full turn about the view's centre every 2.2 seconds, repeated forever at constant
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        progressImage.setPivotY(0.5f);
        progressImage.setPivotX(0.5f);
        // The ring is drawn with white and 1dp converted to pixels for the current density.
        progressImage.setImageDrawable(new LoadingDrawable(Color.WHITE, AppUtil.DensityUtil.dip2px(getContext(), 1f)));
        stopLoadingAnimation();

        replayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading view immediately, then restarts playback and seeks back to
                // position 0.
                showProgressState();
                player.start();
                player.seekTo(0L);
            }
        });

        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(alphaUpdateListener);
    }

    public ImageView getImgPlay() {
        return playImage;
    }

    /**
     * Called on each alphaAnimator frame.
     */
    protected void setPlayImageAlpha(float alpha) {
        playImage.setAlpha(alpha);
    }

    /**
     * Every reported error leads to the same error notice, whatever err and e contain.
     */
    @Override
    public void error(@Nullable String err, @Nullable Throwable e) {
        showErrorState();
    }

    @Override
    public void setPlaceholderImage(@Nullable Uri placeholderImageUri) {
        this.placeholderImageUri = placeholderImageUri;
        if (placeholderImageUri == null) {
            placeholderImage.clear();
        } else {
            placeholderImage.load(placeholderImageUri.toString());
        }
    }

    @Override
    public void setDefaultDuration(long duration) {
        //no impl
    }

    @Override
    public void showPlaceholderImage() {
        if (placeholderImage.getVisibility() != VISIBLE) {
            placeholderImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hidePlaceholderImage() {
        //no impl
    }

    /**
     * Each call made while the placeholder is not yet GONE posts another runnable, so repeated
     * calls within 200 ms queue several hides, and all of them set GONE.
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
    public void setPlayerView(VDPlayerView playerView) {
        if (player != null) {
            player.removeStateListener(stateListener);
        }
        this.player = playerView;
        if (player != null) {
            player.addStateListener(stateListener);
            updateState();
        }
    }

    @Override
    public VDPlayerView getPlayerView() {
        return player;
    }

    @Nullable
    @Override
    public Uri getPlaceholderImageUri() {
        return placeholderImageUri;
    }

    @Override
    public View getControllerView() {
        return this;
    }

    private void showErrorState() {
        playImage.setVisibility(GONE);
        progressImage.setVisibility(GONE);
        notifyLayout.setVisibility(VISIBLE);
        // Without a network, shows the network error string resource. Otherwise it shows a fixed
        // video error text.
        if (!AppUtil.hasNetWork(getContext())) {
            notifyText.setText(R.string.wdb_follow_video_net_error);
        } else {
            notifyText.setText("视频错误");
        }
    }

    /**
     * At the end of playback, the notice area is shown with its text cleared.
     */
    private void showEndState() {
        playImage.setVisibility(GONE);
        progressImage.setVisibility(GONE);
        notifyLayout.setVisibility(VISIBLE);
        notifyText.setText("");
    }

    private void showProgressState() {
        playImage.setVisibility(View.GONE);
        progressImage.setVisibility(VISIBLE);
        notifyLayout.setVisibility(View.GONE);
    }

    /**
     * The guard stops repeated updateState calls from restarting the spin from 0 degrees.
     */
    private void startLoadingAnimation() {
        if (loadingAnimating) {
            return;
        }
        loadingAnimating = true;
        progressImage.startAnimation(rotateAnimation);
        progressImage.setAlpha(1f);
    }

    private void stopLoadingAnimation() {
        if (loadingAnimating) {
            loadingAnimating = false;
            progressImage.clearAnimation();
            progressImage.setAlpha(0f);
        }
    }

    /**
     * Posted by updateState while the player is playing, so the overlay is re-evaluated about once
     * per second.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateState();
        }
    };

    /**
     * setPlayerView registers this on the current player. State and buffering callbacks re-run
     * updateState, and onError goes straight to the error state.
     */
    private VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {
        @Override
        public void beforeStateChange(VDVideoView.PlayStateParams p1, VDVideoView.PlayStateParams p2) {
        }

        @Override
        public void onStateChange(VDVideoView.PlayStateParams p1, VDVideoView.PlayStateParams p2) {
            updateState();
        }

        @Override
        public void onBufferingStart() {
            updateState();
        }

        @Override
        public void onBufferingEnd() {
            updateState();
        }

        @Override
        public void onError(int what, int extra) {
            showErrorState();
        }
    };

    /**
     * The steps run in order, and later steps can override earlier ones. For example,
     * showProgressState hides the play button, and showPlayButton can bring it back for a paused
     * player.
     */
    private void updateState() {
        if (player != null) {
            // Completion is checked before started, so a finished video shows the end notice
            // rather than the loading view.
            if (player.isComplete()) {
                showEndState();
            } else if (player.isStarted()) {
                showProgressState();
            }

            // The ring spins only while the player is preparing or buffering.
            if (player.isPreparing() || player.isBuffering()) {
                startLoadingAnimation();
            } else {
                stopLoadingAnimation();
            }

            if (player.isStarted() &&
                    (player.isPlaying() || player.isBuffering())) {
                hidePlayButton();
            }

            // A paused or stopped player that has not finished offers play again. A completed
            // player keeps the end notice instead.
            if ((player.isPaused() || player.isStopped()) && !player.isComplete()) {
                showPlayButton();
            }
            long currentPosition = player.getCurrentPosition();
            if (player.isPlaying()) {
                hidePlaceholderDelayed();
                // Removing first keeps only one updater pending. At position 2350 ms, for example,
                // the next check comes after 1000 - 350 = 650 ms.
                removeCallbacks(progressUpdater);
                // refresh again at the next whole second of playback
                postDelayed(progressUpdater, 1000 - currentPosition % 1000);
            } else if (!player.isStarted() || player.isBuffering()) {
                // Before playback starts, or while it is buffering, the placeholder covers the
                // video.
                showPlaceholderImage();
            }
        }
    }

    private void hidePlayButton() {
        if (!playPinned) {
            playImage.setVisibility(GONE);
        }
    }

    /**
     * Reads the player without a null check, so a player must already be attached.
     */
    public void showPlayButton() {
        playImage.setVisibility(VISIBLE);
        // A stopped, unfinished player has the notice hidden so the play button stands alone. A
        // paused player leaves the notice as it is.
        if (player.isStopped() && !player.isComplete() && notifyLayout.getVisibility() != GONE) {
            notifyLayout.setVisibility(GONE);
        }
    }
}
