/*
 * Serializable tag search request with paging by page and limit or by maxTime; queryRelatedTags
 * starts as true, and every other field starts at its Java default.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class FeedSearchByTagRequest implements Serializable {

    // 搜索关键字
    public String tagName;

    // 是否查询相关标签
    public boolean recommend;

    // 分页大小
    public int limit;

    // 分页页数
    public int page;

    // 分页定位
    public long maxTime;

    // 是否需要关联标签
    public boolean queryRelatedTags = true;
}
