/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: the local
   file of an uploaded video, by its video id. It hands on to this module's own video library, whose
   com.fenvolin.videolib.cache.LocalFileCacheUtil records the file of each video it uploads. */
package com.jalnelix.android.lib.media.base.util;

import android.content.Context;

public class LocalFileCacheUtil {

    private static LocalFileCacheUtil instance;

    private final com.fenvolin.videolib.cache.LocalFileCacheUtil cache;

    private LocalFileCacheUtil(Context context) {
        cache = com.fenvolin.videolib.cache.LocalFileCacheUtil.getInstance(context.getApplicationContext());
    }

    public static synchronized LocalFileCacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocalFileCacheUtil(context);
        }
        return instance;
    }

    /** The local file path of this video id, or null/empty when none is kept. */
    public String getFilePath(String videoId) {
        return cache.getFilePath(videoId);
    }
}
