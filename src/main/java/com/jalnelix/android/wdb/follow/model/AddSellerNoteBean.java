/*
 * Serializable data holder pairing a feed id with an HTML5 URL.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class AddSellerNoteBean implements Serializable {
    public String feedId;
    public String html5Url;
}
