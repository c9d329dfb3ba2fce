/*
 * Request body with public fields plus setters; FeedLikeParam extends it to add a like status.
 */
package com.jalnelix.android.wdb.follow.model;

/**
 * 检查动态推广条件的参数：动态 id 与作者 id（删除、点赞动态的参数也是这两项）
 */
public class CheckPromotionFeedParam {
    public String feedId;
    public String authorId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
