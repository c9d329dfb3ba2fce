/*
 * Pulls a single frame out of a video file with MediaMetadataRetriever.
 */
package com.fenvolin.videolib.process.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class ExtractVideoInfoUtils {

    private final String path;

    public ExtractVideoInfoUtils(String path) {
        this.path = path;
    }

    /**
     * 首帧（最接近开头的关键帧），取不到为 null
     */
    public Bitmap extractFrame() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The time is in microseconds, so 0 asks for the start, and CLOSEST_SYNC picks the
            // nearest key frame.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            // Released even when setDataSource throws.
            retriever.release();
        }
    }
}
