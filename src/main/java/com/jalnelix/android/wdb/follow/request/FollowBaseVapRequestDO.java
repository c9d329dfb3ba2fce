/*
 * Serializable base paging request with a user id, limit, page, maxType and type; the limit and
 * page getters normalize their values before returning them.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * 功能: 逛逛公共请求类
 */
public class FollowBaseVapRequestDO implements Serializable {

    /**
     * Fixed serialVersionUID, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 8596327945311779122L;

    /**
     * 含义: 用户Id
     * 类型: String
     */
    private String userId;

    /**
     * 含义: 分页大小
     * 类型: Integer
     */
    private Integer limit;

    /**
     * 含义: 分页页数
     * 类型: Integer
     */
    private Integer page;

    /**
     * 含义: 分页定位
     * 类型: Integer
     * 可空
     */
    private Integer maxType;

    private Integer type;//0笔记1秒杀2标签

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getLimit() {
        // Null, 0 or anything above 50 becomes 50, e.g. 80 gives 50 and 20 stays 20; negative
        // values pass through unchanged.
        if (limit == null || limit == 0 || limit > 50) {
            return 50;
        }
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getPage() {
        // Null or 0 becomes page 1; every other value, including a negative one, is returned as
        // set.
        if (page == null || page == 0) {
            return 1;
        }
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getMaxType() {
        return maxType;
    }

    public void setMaxType(Integer maxType) {
        this.maxType = maxType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
