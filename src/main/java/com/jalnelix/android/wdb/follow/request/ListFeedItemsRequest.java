/*
 * Item ids to list; hidden-item filtering stays false unless it is set.
 */
package com.jalnelix.android.wdb.follow.request;

import java.util.List;

/**
 * 动态商品列表的参数
 */
public class ListFeedItemsRequest {
    public List<String> itemIdList;
    public boolean isFilterHiddenItem;
}
