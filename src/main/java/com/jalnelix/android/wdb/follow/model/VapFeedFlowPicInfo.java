/*
 * Serializable holder of a single picture URL with an explicit no-argument constructor.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class VapFeedFlowPicInfo implements Serializable{

    public String url;

    public VapFeedFlowPicInfo() {
    }

}
