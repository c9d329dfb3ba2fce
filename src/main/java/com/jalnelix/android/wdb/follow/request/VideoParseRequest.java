/*
 * Serializable request carrying a single url, set through the constructor.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class VideoParseRequest implements Serializable {

    public String url;

    public VideoParseRequest(String url) {
        this.url = url;
    }
}
