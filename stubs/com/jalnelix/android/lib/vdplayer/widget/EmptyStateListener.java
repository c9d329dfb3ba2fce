/* Stand-in for the maker's video player (com.jalnelix.android.lib.vdplayer), which no registry serves: a state
   listener that ignores every call, to override only the calls one needs. */
package com.jalnelix.android.lib.vdplayer.widget;

import com.jalnelix.android.lib.vdplayer.view.VDVideoView;

public class EmptyStateListener implements VDVideoView.OnStateListener {

    @Override
    public void beforeStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
    }

    @Override
    public void onStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onError(int what, int extra) {
    }
}
