package com.jalnelix.android.wdb.follow.model;

/**
 * 删除动态的参数
 */
public class DeleteFeedParam {
    public String feedId;
    public String authorId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
