/*
 * Feed list footer entry that carries the total comment count.
 */
package com.jalnelix.android.wdb.follow.model;

public class CommentFeedFoot extends BaseFeedBean{
    /**
     * 评论总数
     */
    public int commentNum;
}
