/*
 * Result of a video upload through the SDK: remote URL, local file path, first-frame image, size,
 * duration, scope, cover and ids.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FeedVideoSdkBean implements Serializable{
    /**
     * 上传出来的视频地址， 给素材 参数未空
     */
    public String videoUrl;

    public String first_frame;

    public String getFirstFrame(){
        if(TextUtils.isEmpty(first_frame)){
            return null;
        }
        if(!first_frame.startsWith("file://")){
            first_frame = "file://" + first_frame;
        }
        return first_frame;
    }

    /**
     * 上传的视频文件地址
     */
    public String videoFilePath;

    public String size;

    public String duration;

    public String scope;

    public String cover_url;

    public String vid;
    public String uid;
}
