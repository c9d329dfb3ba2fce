/* Stand-in for the maker's video player (com.jalnelix.android.lib.vdplayer), which no registry serves: the
   controls layer that a VDVideoView lays over its player and keeps informed. */
package com.jalnelix.android.lib.vdplayer;

import android.net.Uri;
import android.view.View;

import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;

public interface IMediaPanel {

    void error(String err, Throwable e);

    void setPlaceholderImage(Uri placeholderImageUri);

    void setDefaultDuration(long duration);

    void showPlaceholderImage();

    void hidePlaceholderImage();

    void setPlayerView(VDPlayerView playerView);

    VDPlayerView getPlayerView();

    Uri getPlaceholderImageUri();

    View getControllerView();
}
