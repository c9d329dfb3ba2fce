/*
 * Thin wrappers over android.util.Log that drop every message unless debugging was on when the
 * class loaded. The overloads without a tag log under the library's fixed tag.
 */
package com.fenvolin.videolib;

import android.util.Log;

public class VideoLog {
    private static final String TAG = "wd_video_lib";
    /**
     * Read once from VHelper.VIDEO_INFO_DEBUG during class initialization, so
     * VHelper.setVideoInfoDebug must run before VideoLog is first touched to have any effect.
     */
    private static boolean DEBUG = VHelper.VIDEO_INFO_DEBUG;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Uses the fixed library tag instead of a caller-supplied one.
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(VideoLog.TAG, msg);
        }
    }


    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag, msg, tr);
        }
    }


    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.w(tag, msg, tr);
        }
    }


    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, msg, tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, msg, tr);
        }
    }
}
