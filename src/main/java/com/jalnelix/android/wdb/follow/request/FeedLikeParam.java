package com.jalnelix.android.wdb.follow.request;

/**
 * 点赞/取消点赞的参数
 */
public class FeedLikeParam {
    public String feedId;
    public String authorId;
    public String status;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
