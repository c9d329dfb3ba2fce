/*
 * Request to add a comment to a feed: the text, the feed id and the feed author id, plus a parent
 * comment id and a reply id kept as nullable boxed longs.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class AddFeedCommentRequest implements Serializable {

    /**
     * 添加的内容
     */
    public String content;

    /**
     * feed文章id
     */
    public long feedId;

    /**
     * feed文章作者id
     */
    public String feedAuthorId;

    /**
     * 二级回复的父级评论ID
     */
    public Long parentId;

    public Long replyId;

}
