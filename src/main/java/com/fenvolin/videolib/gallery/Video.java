/*
 * One media store video row, filled by VideoLoader, with its times in milliseconds.
 */
package com.fenvolin.videolib.gallery;

/**
 * 相册中的一个视频
 */
public class Video {

    public String path;
    /** 毫秒 */
    public long duration;
    /** 毫秒 */
    public long dateModified;
}
