/*
 * Tag display data: name, descriptions, background images in two sizes, and a title, description,
 * URL and image for H5 sharing.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FocusTagInfo implements Serializable {

    public String tagName;
    public String tagDesc;
    public String backImage;
    public String tagDetailDesc;

    public String h5ShareTitle;
    public String h5ShareDesc;
    public String h5ShareUrl;
    public String h5ShareImg;
    public String backImageSmall;
}
