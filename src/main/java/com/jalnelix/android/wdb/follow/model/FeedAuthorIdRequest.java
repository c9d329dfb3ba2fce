/*
 * Serializable request body pairing an author id string with a numeric feed id.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FeedAuthorIdRequest implements Serializable {

    public String authorId;
    public long feedId;
}
