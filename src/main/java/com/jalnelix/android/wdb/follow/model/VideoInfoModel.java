/*
 * Holds a video's thumbnail, URL and title.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {
    public String thumbnail;
    public String url;
    public String title;
}
