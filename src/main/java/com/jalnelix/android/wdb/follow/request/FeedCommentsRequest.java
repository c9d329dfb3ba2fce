/*
 * Paged request for a feed's comments, adding to the base page fields the feed and author ids,
 * sort mode, lastReqTime, subCommentNum and topCommentId.
 */
package com.jalnelix.android.wdb.follow.request;

public class FeedCommentsRequest extends FollowBasePageRequest {

    /**
     * feed文章id */
    public long feedId;

    /**
     * feed文章作者id */
    public String feedAuthorId;

    /**
     * 排序模式 */
    public int orderType;

    public long lastReqTime;

    public int subCommentNum;

    public String topCommentId;

}
