/*
 * Serializable holder for one stream's properties as FFMpegBridge reports them, together with the
 * file path, size, modify time and query cost.
 */
package com.fenvolin.videolib.ffmpeg;

import java.io.Serializable;

/**
 * 音视频流信息，由 FFMpegBridge 填充（字段名同 ffprobe）
 */
public class AVInfo implements Serializable {

    public String codec_name;
    /** 采样/像素格式，-1 为未知 */
    public int format;
    public long bitrate;
    /** 秒 */
    public double duration;
    /**
     * Length in time-base units: with a time base of 1/90000, a value of 900000 means 10 seconds.
     */
    public long duration_ts;
    public long nb_frames;
    public int time_base_num;
    public int time_base_den;

    public int channels;
    public int sample_rate;

    public int width;
    public int height;
    public String avg_frame_rate;
    public String r_frame_rate;
    public int level;
    public int profile;
    public String profile_name;

    public String path;
    public long size;
    public String modify_time;
    /** 查询耗时，微秒 */
    public int cost_time;
}
