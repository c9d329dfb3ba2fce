/*
 * Mutable static settings shared across the video library: source tags, a debug flag, record and
 * cut duration limits in milliseconds, a scope string and a broadcast action. initConfig
 * overwrites some of them from an Intent's string extras and converts seconds to milliseconds.
 */
package com.fenvolin.videolib;

import android.content.Intent;
import android.text.TextUtils;

import com.weidian.framework.annotation.Export;

@Export
public class VHelper {

    public static String VIDEO_FROM_RECORD = "media_recorder";
    public static String VIDEO_FROM_GALLERY = "gallery_select";

    /**
     * VideoLog copies this value once, when its class is initialized, so changing it later does
     * not switch logging on or off.
     */
    public static boolean VIDEO_INFO_DEBUG = false;

    public static int RECORD_TIME_MIN = 2 * 1000;
    public static int RECORD_TIME_MAX = 10 * 1000;

    public static int minVideoDurationMs = 2000;
    public static int maxVideoDurationMs = 180500;
    public static int minRecordCutDurationMs = 2000;
    public static int maxRecordCutDurationMs = 10000;

    public static String VIDEO_SCOPE = null;

    public static String UPLOAD_ACTION = "android.intent.action.UPLOAD_BROADCAST";

    public static void setVideoInfoDebug(boolean debug) {
        VIDEO_INFO_DEBUG = debug;
    }

    /**
     * Each extra is a whole number of seconds held as a string. For example, "minRecordTime" = "3"
     * sets RECORD_TIME_MIN and minRecordCutDurationMs to 3000. A missing or empty extra keeps the
     * current value, and non-numeric text makes Integer.parseInt throw. data must not be null.
     */
    public static void initConfig(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra("scope"))) {
            VIDEO_SCOPE = data.getStringExtra("scope");
        }
        if (!TextUtils.isEmpty(data.getStringExtra("minRecordTime"))) {
            RECORD_TIME_MIN = Integer.parseInt(data.getStringExtra("minRecordTime")) * 1000;
            minRecordCutDurationMs = RECORD_TIME_MIN;
        }
        if (!TextUtils.isEmpty(data.getStringExtra("maxRecordTime"))) {
            RECORD_TIME_MAX = Integer.parseInt(data.getStringExtra("maxRecordTime")) * 1000;
            maxRecordCutDurationMs = RECORD_TIME_MAX;
        }
    }
}
