/*
 * Builder that collects extras for a video processing screen and launches it for a result with
 * request code 1000. The extra keys are the ones VideoEditActivity reads.
 */
package com.fenvolin.videolib.process;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开视频处理界面（剪辑或预览），结果回到 onActivityResult(REQUEST_CODE)
 */
public class VideoProcessorEntry {

    public static final int REQUEST_CODE = 1000;

    private final Activity activity;
    /**
     * An Intent used only to hold extras; start copies them into the real launch Intent.
     */
    private final Intent extras = new Intent();

    public VideoProcessorEntry(Activity activity) {
        this.activity = activity;
    }

    public VideoProcessorEntry videoPath(String path) {
        extras.putExtra("video_path", path);
        return this;
    }

    public VideoProcessorEntry videoFrom(String from) {
        extras.putExtra("video_from", from);
        return this;
    }

    public VideoProcessorEntry minDuration(int ms) {
        extras.putExtra("min_duration", ms);
        return this;
    }

    public VideoProcessorEntry maxDuration(int ms) {
        extras.putExtra("max_duration", ms);
        return this;
    }

    public VideoProcessorEntry setTransform(boolean transform) {
        extras.putExtra("transform", transform);
        return this;
    }

    public void start(Class<? extends Activity> clazz) {
        // The result returns to the given activity's onActivityResult with REQUEST_CODE.
        activity.startActivityForResult(new Intent(activity, clazz).putExtras(extras), REQUEST_CODE);
    }
}
