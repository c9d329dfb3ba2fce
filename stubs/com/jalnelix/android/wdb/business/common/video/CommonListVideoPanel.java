/* Stand-in for the maker's business video panel (com.jalnelix.android.wdb.business.common.video), which no
   registry serves: the controls of a video in a list, its cover until it plays and a play button that starts
   and pauses the player, shown whenever the video is not playing. */
package com.jalnelix.android.wdb.business.common.video;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.lib.vdplayer.widget.EmptyStateListener;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class CommonListVideoPanel extends FrameLayout implements IMediaPanel {

    private final WdImageView placeholderImage;
    private final ImageView playImage;
    private VDPlayerView player;
    private Uri placeholderImageUri;

    private final VDVideoView.OnStateListener stateListener = new EmptyStateListener() {
        @Override
        public void onStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
            updateState();
        }

        @Override
        public void onError(int what, int extra) {
            playImage.setVisibility(VISIBLE);
        }
    };

    public CommonListVideoPanel(Context context) {
        super(context);
        placeholderImage = new WdImageView(context);
        addView(placeholderImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playImage = new ImageView(context);
        playImage.setImageResource(android.R.drawable.ic_media_play);
        addView(playImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    public ImageView getImgPlay() {
        return playImage;
    }

    private void updateState() {
        if (player == null) {
            return;
        }
        playImage.setVisibility(player.isPlaying() ? GONE : VISIBLE);
        if (player.isAfterPrepared()) {
            hidePlaceholderImage();
        } else {
            showPlaceholderImage();
        }
    }

    @Override
    public void error(String err, Throwable e) {
        playImage.setVisibility(VISIBLE);
    }

    @Override
    public void setPlaceholderImage(Uri placeholderImageUri) {
        this.placeholderImageUri = placeholderImageUri;
        placeholderImage.load(placeholderImageUri);
    }

    @Override
    public void setDefaultDuration(long duration) {
        // this panel shows no time
    }

    @Override
    public void showPlaceholderImage() {
        placeholderImage.setVisibility(VISIBLE);
    }

    @Override
    public void hidePlaceholderImage() {
        placeholderImage.setVisibility(GONE);
    }

    @Override
    public void setPlayerView(VDPlayerView playerView) {
        if (player != null) {
            player.removeStateListener(stateListener);
        }
        player = playerView;
        if (player != null) {
            player.addStateListener(stateListener);
            updateState();
        }
    }

    @Override
    public VDPlayerView getPlayerView() {
        return player;
    }

    @Override
    public Uri getPlaceholderImageUri() {
        return placeholderImageUri;
    }

    @Override
    public View getControllerView() {
        return this;
    }
}
