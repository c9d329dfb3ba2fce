/*
 * Tracking helpers that write each event to logcat at info level under one tag, as "page/event"
 * followed by the extra map.
 */
package com.fenvolin.videolib.util;

import android.util.Log;

import com.fenvolin.videolib.ffmpeg.AVInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频库埋点：每个事件写入 Log
 */
public class VideoUTUtil {

    private static final String TAG = "wd_video_ut";

    public static void commitUt(String event, String page, Map<String, String> extraData) {
        Log.i(TAG, page + "/" + event + " " + extraData);
    }

    public static void commitErrorTrace(Throwable e, String page) {
        Map<String, String> extraData = new HashMap<>(1);
        // String.valueOf gives the throwable's class and message, or "null" for a null throwable.
        extraData.put("error", String.valueOf(e));
        commitUt("error_trace", page, extraData);
    }

    public static void commitSelectVideoInfo(AVInfo videoInfo, AVInfo audioInfo) {
        Map<String, String> extraData = new HashMap<>(4);
        // Each missing stream info is skipped, so the map may be empty; the video size is written
        // as, for example, "1280x720".
        if (videoInfo != null) {
            extraData.put("video_codec", videoInfo.codec_name);
            extraData.put("video_bitrate", String.valueOf(videoInfo.bitrate));
            extraData.put("video_size", videoInfo.width + "x" + videoInfo.height);
        }
        if (audioInfo != null) {
            extraData.put("audio_codec", audioInfo.codec_name);
        }
        commitUt("select_video_info", "video_list", extraData);
    }
}
