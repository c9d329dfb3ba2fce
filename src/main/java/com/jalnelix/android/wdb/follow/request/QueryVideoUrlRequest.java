/*
 * Serializable request holding a video id, with scope preset to "follow".
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class QueryVideoUrlRequest implements Serializable {

    public String id;
    public String scope = "follow";

}
