/*
 * Contract for one ffmpeg command: set its input and output paths, build it, run it with an
 * IFFMpegCallback, or cancel it.
 */
package com.fenvolin.videolib.ffmpeg;

/**
 * 一条 ffmpeg 命令，可用 next 串联
 */
public interface IFFMpegCMD {

    String getValue();

    IFFMpegCMD setInput(String input);

    String getInput();

    IFFMpegCMD setOutput(String output);

    String getOutput();

    void buildCMD();

    void run(IFFMpegCallback callback);

    IFFMpegCMD next(IFFMpegCMD next);

    void cancel();
}
