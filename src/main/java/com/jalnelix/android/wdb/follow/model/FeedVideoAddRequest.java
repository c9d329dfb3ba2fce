/*
 * Serializable request with a video's id, GIF and cover URLs, size, duration and scope, all held
 * as strings.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FeedVideoAddRequest implements Serializable {

    public String gifUrl;

    public String vid;

    public String size;

    public String duration;

    public String scope;

    public String cover_url;
}
