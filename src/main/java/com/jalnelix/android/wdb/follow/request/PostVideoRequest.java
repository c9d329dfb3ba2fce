/*
 * Serializable request body for a video post: item ids, description, tag, vid and url, with size,
 * thumbnail and duration kept as strings.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;
import java.util.List;

public class PostVideoRequest implements Serializable {

    public List<String> itemIds;
    public String description;
    public String tag;
    public String vid;
    public String url;
    public String size;//视频大小
    public String thumbnail;//封面地址
    public String duration;//视频时长
}
