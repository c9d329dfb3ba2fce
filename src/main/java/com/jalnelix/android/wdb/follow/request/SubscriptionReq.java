/*
 * Request holding a single numeric id.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class SubscriptionReq implements Serializable {
    public long id;
}
