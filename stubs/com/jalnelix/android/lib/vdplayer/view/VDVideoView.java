/* Stand-in for the maker's video player (com.jalnelix.android.lib.vdplayer), which no registry serves: the video
   view, a VDPlayerView (the device stand-in, which decodes nothing) with the media panel laid over it. It hands
   the calls on to the player, and applies the logic settings: auto play when the source is set or the view is
   attached, pause when it leaves the window, resume at the last position of a video (auto seek), and only one
   video playing at a time (play unique). */
package com.jalnelix.android.lib.vdplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VDVideoView extends FrameLayout {

    public enum PlayStateParams {
        IDLE, PREPARING, PREPARING_SEEK, PLAYING, PAUSED, COMPLETE, STOPPED
    }

    public interface OnStateListener {
        void beforeStateChange(PlayStateParams oldState, PlayStateParams newState);

        void onStateChange(PlayStateParams oldState, PlayStateParams newState);

        void onBufferingStart();

        void onBufferingEnd();

        void onError(int what, int extra);
    }

    /** The playing behaviour of a video view. */
    public static class LogicController {
        private boolean autoPlay = true;
        private boolean moveAutoPlay = true;
        private boolean autoSeek = true;
        private boolean playUnique = true;

        /** Play as soon as a source is set (and the view is attached). */
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        /** Play when the view comes (back) into the window. */
        public void setMoveAutoPlay(boolean moveAutoPlay) {
            this.moveAutoPlay = moveAutoPlay;
        }

        /** Start a video again where it was left. */
        public void setAutoSeek(boolean autoSeek) {
            this.autoSeek = autoSeek;
        }

        /** Pause any other video when this one starts. */
        public void setPlayUnique(boolean playUnique) {
            this.playUnique = playUnique;
        }

        /** The share of the view that must be seen for auto play; this stand-in counts an attached view as seen. */
        public void setAutoPlayVisibleAreaRatio(float ratio) {
        }
    }

    private static final Map<Uri, Long> LEFT_POSITIONS = new HashMap<>();
    private static WeakReference<VDVideoView> uniquePlaying = new WeakReference<>(null);

    protected final VDPlayerView playerView;
    private final LogicController logicController = new LogicController();
    private IMediaPanel mediaPanel;
    private boolean userPaused;

    public VDVideoView(Context context) {
        this(context, null);
    }

    public VDVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerView = new VDPlayerView(context);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMediaPanel(IMediaPanel panel) {
        if (mediaPanel != null) {
            mediaPanel.setPlayerView(null);
            removeView(mediaPanel.getControllerView());
        }
        mediaPanel = panel;
        if (panel != null) {
            panel.setPlayerView(playerView);
            addView(panel.getControllerView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public IMediaPanel getMediaPanel() {
        return mediaPanel;
    }

    public LogicController getDefaultLogicController() {
        return logicController;
    }

    public void setDataSource(Uri videoUri, Uri placeholderUri) {
        keepLeftPosition();
        playerView.setVideoUri(videoUri);
        userPaused = false;
        if (mediaPanel != null) {
            mediaPanel.setPlaceholderImage(placeholderUri);
            mediaPanel.showPlaceholderImage();
        }
        if (logicController.autoPlay && isAttachedToWindow()) {
            autoStart();
        }
    }

    public void setLooping(boolean looping) {
        playerView.setLooping(looping);
    }

    public void setVolume(float volume) {
        playerView.setVolume(volume);
    }

    public void start() {
        userPaused = false;
        Uri uri = playerView.getVideoUri();
        if (uri == null) {
            return;
        }
        if (logicController.playUnique) {
            VDVideoView other = uniquePlaying.get();
            if (other != null && other != this && other.isPlaying()) {
                other.pause(false);
            }
            uniquePlaying = new WeakReference<>(this);
        }
        Long left = logicController.autoSeek && !playerView.isStarted() ? LEFT_POSITIONS.remove(uri) : null;
        if (left != null) {
            playerView.seekTo(left);
        }
        playerView.start();
    }

    public void pause() {
        pause(true);
    }

    /** byUser: the user paused it, so auto play leaves it paused. */
    public void pause(boolean byUser) {
        userPaused = byUser;
        playerView.pause();
    }

    public void stop() {
        keepLeftPosition();
        playerView.stop();
    }

    public void seekTo(long ms) {
        playerView.seekTo(ms);
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public boolean isPaused() {
        return playerView.isPaused();
    }

    public long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public void addStateListener(OnStateListener listener) {
        playerView.addStateListener(listener);
    }

    public void removeStateListener(OnStateListener listener) {
        playerView.removeStateListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (logicController.autoPlay && logicController.moveAutoPlay) {
            autoStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (playerView.isPlaying()) {
            pause(false);
        }
        super.onDetachedFromWindow();
    }

    private void autoStart() {
        if (!userPaused && !playerView.isPlaying() && playerView.getVideoUri() != null) {
            start();
        }
    }

    private void keepLeftPosition() {
        Uri uri = playerView.getVideoUri();
        if (logicController.autoSeek && uri != null && playerView.isStarted()) {
            LEFT_POSITIONS.put(uri, playerView.getCurrentPosition());
        }
    }
}
