/*
 * Paging request from FollowBasePageRequest with one extra insertAd flag.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 获取反馈流类型(热门种草)请求的参数
 *
 */
public class FollowRecFeedRequest extends FollowBasePageRequest {
    public boolean insertAd;
}
