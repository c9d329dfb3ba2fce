/*
 * Serializable data holder with a feed id, a head URL and an HTML5 URL.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class AddFeedSuccessBean implements Serializable{

    public String feedId;
    public String headUrl;
    public String html5Url;

}
