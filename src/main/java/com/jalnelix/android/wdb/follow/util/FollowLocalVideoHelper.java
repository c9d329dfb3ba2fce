/*
 * Resolves a video id to its local cache file path by asking the LocalFileCacheUtil instance for
 * the given context.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;

import com.jalnelix.android.lib.media.base.util.LocalFileCacheUtil;

public class FollowLocalVideoHelper {

    public static String getLocalVideoPathByVideoId(Context context, String videoId) {
        return LocalFileCacheUtil.getInstance(context).getFilePath(videoId);
    }

}
