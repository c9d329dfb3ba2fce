/*
 * Clips a video to a start and end time given in milliseconds. The constructor that takes paths
 * stores the times, derives whole-second bounds and builds an ffmpeg command; the other
 * constructor only stores the times. On API 18 and above, execute first runs VideoTranscoder on
 * the exact millisecond range. If that is skipped or throws, it runs the built ffmpeg command on
 * the whole-second range. Either way it reports which of the two paths produced the output.
 */
package com.fenvolin.videolib.ffmpeg.cmd;

import android.os.Build;

import com.fenvolin.videolib.VideoLog;
import com.fenvolin.videolib.edit.VideoTranscoder;
import com.fenvolin.videolib.ffmpeg.FFMpegBridge;
import com.fenvolin.videolib.ffmpeg.FFMpegCMD;
import com.fenvolin.videolib.util.VideoUTUtil;

import java.util.HashMap;

/**
 * 裁剪视频：API 18 及以上用 VideoTranscoder，失败或低版本时用 ffmpeg 直接拷贝流
 */
public class CMDClip extends FFMpegCMD {

    /**
     * Millisecond bounds, passed unchanged to VideoTranscoder.
     */
    private long start, end;
    /**
     * Whole-second bounds used only in the ffmpeg command, where endInSec is kept at least one
     * second past startInSec.
     */
    private int startInSec, endInSec;

    private CMDClip(String input, String output, long start, long end) {
        setInput(input);
        setOutput(output);
        setArguments(start, end);

        buildCMD();
    }

    private CMDClip(long start, long end) {
        setArguments(start, end);
    }

    public static CMDClip newCMD(String input, String output, long start, long end) {
        return new CMDClip(input, output, start, end);
    }

    public static CMDClip asMiddleCMD(long start, long end) {
        return new CMDClip(start, end);
    }

    private void setArguments(long start, long end) {
        this.start = start;
        this.end = end;
        // Integer division truncates, so start=2500 becomes 2 and end=7900 becomes 7.
        startInSec = (int) (start / 1000);
        endInSec = (int) (end / 1000);

        VideoLog.d(TAG, "裁剪时间 start=" + start + " end=" + end + " startInSec=" + startInSec + " endInSec=" + endInSec);
        // Keeps the ffmpeg clip at least one second long: start=2500 and end=2900 both truncate to
        // 2, so endInSec is raised to 3.
        if (endInSec - startInSec < 1) {
            endInSec = startInSec + 1;
        }
    }

    @Override
    public void buildCMD() {
        // The cut start goes before the input and the length (endInSec - startInSec, not the end
        // second) goes after it; seconds 2 to 7 give a length of 5.
        new Builder(this)
                .start()
                .appendCutStart(String.valueOf(startInSec))
                .appendInput(getInput())
                .appendCutEnd(String.valueOf(endInSec - startInSec))
                .appendCopyAll()
                .build(getOutput());
    }

    @Override
    protected int execute() {
        int result = 0;
        boolean isSuccess = false;
        // An exception from the transcoder is printed and reported, and leaves isSuccess false so
        // the ffmpeg fallback below runs.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                new VideoTranscoder().transcodeSync(getInput(), getOutput(), start, end);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                VideoUTUtil.commitErrorTrace(e, "video_clip");
            }
        }

        if (!isSuccess) {
            // result stays 0 when the transcoder succeeded; otherwise it is whatever ffmpegRun
            // returns for the built command.
            result = FFMpegBridge.ffmpegRun(getValue());
        }

        HashMap<String, String> extraData = new HashMap<>(1);
        // "0" marks the transcoder path and "1" the ffmpeg path.
        extraData.put("type", isSuccess ? "0" : "1");
        VideoUTUtil.commitUt("code_type", "video_clip", extraData);

        return result;
    }
}
