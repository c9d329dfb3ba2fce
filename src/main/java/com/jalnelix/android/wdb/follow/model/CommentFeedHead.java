/*
 * Feed list header entry that carries the comment total and an exposure flag.
 */
package com.jalnelix.android.wdb.follow.model;

public class CommentFeedHead extends BaseFeedBean{


    /**
     * 评论总数
     */
    public int commentNum;


    /**
     * 评论曝光改变块高度
     */
    public boolean exposure = false;
}
