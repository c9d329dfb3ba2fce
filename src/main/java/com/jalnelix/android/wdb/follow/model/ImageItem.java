package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 图片
 *
 * 必须提供的字段：
 * public String compressUri; 图片压缩后的uri
 * public String uri; 原始图片路径的uri
 * public String desc; 图片描述
 * public String cdnUrl; 后台定义用来存储图片路径的字段
 * public int imgWidth; 图片宽度
 * public int imgHeight; 图片高度
 */
public class ImageItem extends CompressItem implements Serializable {
    public boolean isLongBitmap;

    public String desc; //图片描述

    public int position; //图片在发送列表中的位置（排序）

    public ImageItem(String uri){
        // Uses an empty cdnUrl, zero width and height, and position 0.
        this(uri,"");
    }

    public ImageItem(String uri, String url){
        this(uri, url, 0, 0, 0);
    }

    public ImageItem(String uri, String url, int imgWidth, int imgHeight, int position) {
        this.uri = uri;
        this.cdnUrl = url;
        // 宽高为0时保留父类的默认值
        if (imgWidth != 0) {
            this.imgWidth = imgWidth;
        }
        if (imgHeight != 0) {
            this.imgHeight = imgHeight;
        }

        this.position = position;
        // Stamped with the creation time in milliseconds.
        this.draftTag = System.currentTimeMillis();
    }

    /**
     * draftTag is not copied, so the target keeps its own.
     */
    public void copy(ImageItem target) {
        target.compressUri = this.compressUri;
        target.uri = this.uri;
        target.desc = this.desc;
        target.cdnUrl = this.cdnUrl;
        target.isLongBitmap = this.isLongBitmap;

        target.imgWidth = this.imgWidth;
        target.imgHeight = this.imgHeight;
        target.position = this.position;
    }

}
