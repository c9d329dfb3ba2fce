/*
 * Serializable request body holding a single shop id string.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class CheckVPointRequest implements Serializable {

    // 商家id
    public String shopId;

}
