/*
 * Holds the tabs for a follow detail page, where each tab is text or an image and may nest
 * sub-tabs of the same type. Tab equality depends on id, type and the shown content.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 关注详情tab列表信息
 */
public class FollowTabListBean implements Serializable {
    /**
     * 详情tabList
     */
    private List<FollowTabBean> tabList;


    public List<FollowTabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<FollowTabBean> tabList) {
        this.tabList = tabList;
    }


    public static class FollowTabBean implements Serializable {
        private int id;
        private int type; // 0 - 文字，其他 - 图片
        private String picUrl;
        private String text;
        /**
         * Sub-tabs use the same class, so lists can nest to any depth; subList does not take part
         * in equality.
         */
        private List<FollowTabBean> subList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<FollowTabBean> getSubList() {
            return subList;
        }

        public void setSubList(List<FollowTabBean> subList) {
            this.subList = subList;
        }

        /**
         * Only 0 is text; every other type value means an image tab.
         */
        public boolean isText() {
            return type == 0;
        }

        /**
         * Equal when ids and types match and either both are text tabs with equal text or both are
         * image tabs with equal picUrl. Content on this side that CollectionUtil.isEmpty rejects
         * makes the tabs unequal. Example: two type-0 tabs with id 3 and text A are equal, while
         * two type-1 tabs with id 3 and empty picUrl are not.
         */
        @Override
        public boolean equals(Object obj) {
            if (CollectionUtil.isEmpty(obj)) return false;

            if (obj instanceof FollowTabBean) {
                return ((FollowTabBean)obj).getId() == getId()
                        && ((FollowTabBean)obj).getType() == getType()
                        && (((((FollowTabBean)obj).isText() && isText()
                        && (!CollectionUtil.isEmpty(getText()) && getText().equals(((FollowTabBean)obj).getText())))
                        || (!((FollowTabBean) obj).isText() && !isText()
                        && (!CollectionUtil.isEmpty(getPicUrl()) && getPicUrl().equals(((FollowTabBean)obj).getPicUrl())))));
            }

            return false;
        }
    }
}
