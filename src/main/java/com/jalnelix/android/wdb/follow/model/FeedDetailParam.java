/*
 * Adds a feed id and an author id to FollowBasePageRequest, so page starts at 1 and limit at 0
 * unless set.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;

/**
 * 动态详情的参数
 */
public class FeedDetailParam extends FollowBasePageRequest {
    public String feedId;
    public String authorId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
