/* Stand-in for the maker's video library (com.jalnelix.android.lib.video), which no registry serves: its log,
   handed on to android.util.Log. */
package com.jalnelix.android.lib.video.base.util;

import android.util.Log;

public class VideoCoreLogUtil {

    private static final String TAG = "VideoCore";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
