/*
 * Serializable holder for one compressed image: its source and compressed URIs, CDN URL, pixel
 * width and height, and a draft tag.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 压缩后图片
 **/
public class CompressItem implements Serializable {

    public String uri;
    public String compressUri;
    public String cdnUrl;
    public int imgWidth;
    public int imgHeight;
    public long draftTag;

}
