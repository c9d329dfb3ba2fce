/*
 * Serializable result carrying the like state of a feed as an int.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FeedLikeResultVAP implements Serializable {

    public int isLike;
}
