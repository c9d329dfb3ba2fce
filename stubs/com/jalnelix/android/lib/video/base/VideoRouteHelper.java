/* Stand-in for the maker's video library (com.jalnelix.android.lib.video), which no registry serves: the way into
   the outside video flow. It hands on to this module's own video library: its gallery screen
   (com.fenvolin.videolib.gallery.GallerySelectActivity) picks and uploads a video and returns it in the "data"
   extra. There is no recorder here (recording is a camera's), so recording opens that gallery too. */
package com.jalnelix.android.lib.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvolin.videolib.gallery.GallerySelectActivity;

public class VideoRouteHelper {

    private static final VideoRouteHelper INSTANCE = new VideoRouteHelper();

    public static VideoRouteHelper getInstance() {
        return INSTANCE;
    }

    public Intent buildGallerIntent(Context context) {
        return new Intent(context, GallerySelectActivity.class);
    }

    public void startGallerySelectVideo(Activity activity, int requestCode) {
        activity.startActivityForResult(buildGallerIntent(activity), requestCode);
    }

    public void startRecordVideo(Activity activity, int requestCode) {
        startGallerySelectVideo(activity, requestCode);
    }
}
