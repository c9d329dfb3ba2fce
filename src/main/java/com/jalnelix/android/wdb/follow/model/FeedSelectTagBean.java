/*
 * Selected feed tag and the position it was picked at.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FeedSelectTagBean implements Serializable {

    public String tag; // 动态标签的字符串
    /**
     * Starts at -1 until setPosition is called.
     */
    public int position = -1; // 选择的位置

    private final boolean cache = false; // 是否缓存

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Always false, since cache is a final field set to false.
     */
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        // cache 固定为 false，不做修改
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
