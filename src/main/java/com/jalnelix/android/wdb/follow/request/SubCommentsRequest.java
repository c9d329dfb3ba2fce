/*
 * Paged request for the replies under one comment, keyed by comment id and feed author id.
 */
package com.jalnelix.android.wdb.follow.request;

public class SubCommentsRequest extends FollowBasePageRequest {

    public String feedAuthorId;
    public long commentId;

}
