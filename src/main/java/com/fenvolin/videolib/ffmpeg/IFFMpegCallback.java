/*
 * Outcome of running an ffmpeg command: its output on success, or an error code.
 */
package com.fenvolin.videolib.ffmpeg;

public interface IFFMpegCallback {

    /** 主线程 */
    void onSuccess(String output);

    /** 执行命令的线程 */
    void onError(int code);
}
