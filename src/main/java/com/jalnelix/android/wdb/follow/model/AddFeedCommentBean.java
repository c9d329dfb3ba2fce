/*
 * Serializable result that carries the id of a newly added feed comment.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class AddFeedCommentBean implements Serializable{
    /**
     * 评论ID
     */
    public long commentId;
}
