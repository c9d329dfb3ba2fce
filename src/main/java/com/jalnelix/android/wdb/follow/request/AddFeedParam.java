/*
 * Body for publishing a feed: text, picture URLs, linked item ids and a topic tag, each written
 * through a setter and left null when unset.
 */
package com.jalnelix.android.wdb.follow.request;

import java.util.List;

/**
 * 发布动态的参数
 */
public class AddFeedParam {
    public String content;
    public List<String> picUrls;
    public List<String> itemIds;
    public String tag;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
