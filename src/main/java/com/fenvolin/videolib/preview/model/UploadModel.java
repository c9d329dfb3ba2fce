/*
 * Upload result handed to the caller: string fields that fastjson turns into JSON under these same
 * field names.
 */
package com.fenvolin.videolib.preview.model;

import com.alibaba.fastjson.JSON;

/**
 * 上传完成后交给调用方的视频信息
 */
public class UploadModel {

    public String vid;
    public String uid;
    /** 秒 */
    public String duration;
    /** 字节 */
    public String size;
    public String cover_url;
    public String scope;
    /** 本地首帧图片路径 */
    public String first_frame;

    public String toJSON() {
        return JSON.toJSONString(this);
    }
}
