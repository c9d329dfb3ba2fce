/* Stand-in for the maker's video player (com.jalnelix.android.lib.vdplayer), which no registry serves: the
   full-screen player screen, a VDVideoView (the device stand-in) playing the video given in the intent. */
package com.jalnelix.android.lib.vdplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnelix.android.lib.vdplayer.view.VDVideoView;

public class VideoActivity extends Activity {

    private static final String EXTRA_PLACEHOLDER = "placeholder";

    private VDVideoView videoView;

    public static Intent getStartIntent(Context context, Uri videoUri, Uri placeholderUri) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.setData(videoUri);
        intent.putExtra(EXTRA_PLACEHOLDER, placeholderUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VDVideoView(this);
        setContentView(videoView);
        videoView.setDataSource(getIntent().getData(), (Uri) getIntent().getParcelableExtra(EXTRA_PLACEHOLDER));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stop();
    }
}
