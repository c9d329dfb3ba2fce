/*
 * Wraps a base shop as a feed entry with a special-collect flag and a list of SpecialTagBean tags.
 * The single tag string and its accessors are marked deprecated.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class SpecialBaseShopInfo extends BaseFeedBean {
    private FollowBaseShopBean baseShop;
    private boolean specialCollect;
    @Deprecated
    private String tag;
    private List<SpecialTagBean> tagList;

    public SpecialBaseShopInfo() {
        // Every instance passes the fixed value 1030 to the BaseFeedBean constructor, and no
        // constructor accepts another value.
        super(1030);
    }

    public FollowBaseShopBean getBaseShop() {
        return baseShop;
    }

    public void setBaseShop(FollowBaseShopBean baseShop) {
        this.baseShop = baseShop;
    }

    public boolean isSpecialCollect() {
        return specialCollect;
    }

    public void setSpecialCollect(boolean specialCollect) {
        this.specialCollect = specialCollect;
    }

    @Deprecated
    public String getTag() {
        return tag;
    }

    @Deprecated
    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<SpecialTagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<SpecialTagBean> tagList) {
        this.tagList = tagList;
    }
}
