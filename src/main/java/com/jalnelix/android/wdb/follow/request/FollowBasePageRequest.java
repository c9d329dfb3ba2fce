/*
 * Shared paging fields: page starts at 1 and limit at 0 until set; being Serializable, subclasses
 * can be passed in a Bundle.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * 分页请求的公共参数
 */
public class FollowBasePageRequest implements Serializable {
    public int page = 1;
    public int limit;

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
