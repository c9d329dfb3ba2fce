/*
 * Paged request for a marketing feed's detail; here feedId is a long, while FeedDetailParam holds
 * it as a String.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 营销活动动态详情的参数
 */
public class FeedMarketRequest extends FollowBasePageRequest {
    public long feedId;
    public String authorId;

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
