/* Stand-in for the maker's video player (com.jalnelix.android.lib.vdplayer), which no registry serves. The
   player is a device: this one decodes nothing and shows a black area. It holds the video URI and the loop and
   volume settings, goes through the player states on start/pause/seek/stop, keeps a playback clock for the
   position, and tells its listeners of each state change. With nothing decoding, the duration is unknown (-1)
   and the end of the video is reported by onCompletion(), which a test calls in the decoder's place. */
package com.jalnelix.android.lib.vdplayer.view.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView.PlayStateParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VDPlayerView extends View {

    private final List<VDVideoView.OnStateListener> listeners = new CopyOnWriteArrayList<>();
    private PlayStateParams state = PlayStateParams.IDLE;
    private Uri videoUri;
    private boolean looping;
    private float volume = 1f;
    private long position;
    private long clockStart;

    public VDPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoUri(Uri uri) {
        setState(PlayStateParams.IDLE);
        videoUri = uri;
        position = 0;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void addStateListener(VDVideoView.OnStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(VDVideoView.OnStateListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (videoUri == null || state == PlayStateParams.PLAYING) {
            return;
        }
        if (state == PlayStateParams.COMPLETE) {
            position = 0;
        } else if (!isAfterPrepared()) {
            setState(position > 0 ? PlayStateParams.PREPARING_SEEK : PlayStateParams.PREPARING);
        }
        setState(PlayStateParams.PLAYING);
    }

    public void pause() {
        if (state == PlayStateParams.PLAYING || isPreparing()) {
            setState(PlayStateParams.PAUSED);
        }
    }

    public void stop() {
        if (state != PlayStateParams.IDLE && state != PlayStateParams.STOPPED) {
            setState(PlayStateParams.STOPPED);
        }
        position = 0;
    }

    /** Moves to ms; after the end this plays the video again from there. */
    public void seekTo(long ms) {
        position = Math.max(0, ms);
        clockStart = SystemClock.uptimeMillis();
        if (state == PlayStateParams.COMPLETE) {
            setState(PlayStateParams.PLAYING);
        }
    }

    /** The end of the video: the decoder's report, which a test makes here. A looping player plays on from 0. */
    public void onCompletion() {
        if (state != PlayStateParams.PLAYING) {
            return;
        }
        setState(PlayStateParams.COMPLETE);
        if (looping) {
            position = 0;
            setState(PlayStateParams.PLAYING);
        }
    }

    public long getCurrentPosition() {
        return state == PlayStateParams.PLAYING ? position + SystemClock.uptimeMillis() - clockStart : position;
    }

    /** Unknown: nothing reads the video here. */
    public long getDuration() {
        return -1;
    }

    public boolean isPlaying() {
        return state == PlayStateParams.PLAYING;
    }

    public boolean isPaused() {
        return state == PlayStateParams.PAUSED;
    }

    public boolean isComplete() {
        return state == PlayStateParams.COMPLETE;
    }

    public boolean isPreparing() {
        return state == PlayStateParams.PREPARING || state == PlayStateParams.PREPARING_SEEK;
    }

    /** Nothing streams here, so the player never waits for data. */
    public boolean isBuffering() {
        return false;
    }

    public boolean isStarted() {
        return isPreparing() || state == PlayStateParams.PLAYING || state == PlayStateParams.PAUSED;
    }

    public boolean isStopped() {
        return state == PlayStateParams.IDLE || state == PlayStateParams.STOPPED;
    }

    public boolean isAfterPrepared() {
        return state == PlayStateParams.PLAYING || state == PlayStateParams.PAUSED || state == PlayStateParams.COMPLETE;
    }

    private void setState(PlayStateParams newState) {
        PlayStateParams oldState = state;
        if (oldState == newState) {
            return;
        }
        if (oldState == PlayStateParams.PLAYING) {
            position = getCurrentPosition();
        }
        for (VDVideoView.OnStateListener listener : listeners) {
            listener.beforeStateChange(oldState, newState);
        }
        state = newState;
        if (newState == PlayStateParams.PLAYING) {
            clockStart = SystemClock.uptimeMillis();
        }
        for (VDVideoView.OnStateListener listener : listeners) {
            listener.onStateChange(oldState, newState);
        }
    }
}
