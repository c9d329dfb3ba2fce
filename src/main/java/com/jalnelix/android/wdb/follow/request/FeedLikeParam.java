/*
 * Adds a like status to the inherited feed id and author id; the status is passed as text.
 */
package com.jalnelix.android.wdb.follow.request;

import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedParam;

/**
 * 点赞/取消点赞的参数：动态 id、作者 id 与点赞状态
 */
public class FeedLikeParam extends CheckPromotionFeedParam {
    public String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
