package com.jalnelix.android.wdb.follow.model;

/**
 * Which page a feed item is shown on.
 */
public enum FeedPageType {
    FOLLOW,             //关注页
    TAG,                //动态标签页
    USER_FEED,          //买手动态页
    DYNAMIC_DETAIL,     //详情页
    COMMENT_DETAIL      //评论详情页
}
