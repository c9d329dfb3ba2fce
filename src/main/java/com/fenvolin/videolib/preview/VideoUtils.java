/*
 * Static helpers that read a video's length in whole seconds through a short-lived MediaPlayer and
 * report a file's byte length as decimal text, or null when the file is missing.
 */
package com.fenvolin.videolib.preview;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class VideoUtils {


    public static int getVideoDuration(String path) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // Example: 2500 ms gives 2.5 + 0.5 = 3.0, which is then truncated to 3.
            int duration = player.getDuration();
            // milliseconds to seconds, rounded
            return (int) (duration / 1000F + 0.5F);
        } finally {
            player.release();
        }
    }

    public static String getFileSizes(File f) throws IOException {
        if (!f.exists()) {
            return null;
        }
        return String.valueOf(f.length());
    }
}
