/* Stand-in for the video library's native FFmpeg bridge (libffmpeg through JNI), native code that this
   build cannot carry. ffmpegRun hands each command line on to Debian's ffmpeg program (package ffmpeg): it records
   the line, runs it, logs its output and answers its exit code, or -1 when the program can't be started. The
   stream queries fill AVInfo from Android's MediaMetadataRetriever, with the codec of the track from
   MediaExtractor. */
package com.fenvolin.videolib.ffmpeg;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FFMpegBridge {

    private static final List<String> RUN_COMMANDS = new CopyOnWriteArrayList<>();
    private static String path;

    public static int ffmpegRun(String cmd) {
        RUN_COMMANDS.add(cmd);
        Log.i("FFMpegBridge", "running: " + cmd);
        try {
            Process process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line = output.readLine(); line != null; line = output.readLine()) {
                Log.d("FFMpegBridge", line);
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.w("FFMpegBridge", "can't run: " + cmd, e);
            return -1;
        }
    }

    /** The command lines asked to run so far, oldest first. */
    public static List<String> getRunCommands() {
        return RUN_COMMANDS;
    }

    public static void initVideoFormat(String videoPath) {
        path = videoPath;
    }

    public static void releaseVideoFormat() {
        path = null;
    }

    public static <T> T findVideoInfo(Class<T> clazz) {
        return clazz.cast(findInfo("video/"));
    }

    public static <T> T findAudioInfo(Class<T> clazz) {
        return clazz.cast(findInfo("audio/"));
    }

    private static AVInfo findInfo(String kind) {
        if (path == null) {
            return null;
        }
        boolean video = "video/".equals(kind);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaExtractor extractor = new MediaExtractor();
        try {
            retriever.setDataSource(path);
            if (!"yes".equals(retriever.extractMetadata(video ? MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO
                    : MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                return null;
            }
            AVInfo info = new AVInfo();
            info.path = path;
            info.duration = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000.0;
            info.bitrate = number(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (video) {
                info.width = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                info.height = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
            info.format = -1;
            try {
                extractor.setDataSource(path);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith(kind)) {
                        info.codec_name = mime.substring(kind.length());
                        info.format = 0;
                        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                            info.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        }
                        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            info.sample_rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Log.w("FFMpegBridge", "no track format for " + path, e);
            }
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
