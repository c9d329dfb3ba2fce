package com.jalnelix.android.wdb.follow.model;

/**
 * 图文详情页列表的一项，按 viewType 展示
 */
public interface FeedItemBase {
    int getViewType();
}
