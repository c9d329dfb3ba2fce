/*
 * Feed bean carrying a list of shop cards and a list of shop categories. Each category is a
 * serializable record of a code, an image, a name and a next-page flag, kept through getters and
 * setters. Categories define their own equality, which list lookups such as contains and indexOf
 * rely on.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FollowHqShopListBean extends BaseFeedBean {

    private List<FollowHqShopBean> feedDatas;
    private List<FollowHqShopCategory> shopCategoryList;

    public List<FollowHqShopBean> getFeedDatas() {
        return feedDatas;
    }

    public void setFeedDatas(List<FollowHqShopBean> feedDatas) {
        this.feedDatas = feedDatas;
    }

    public List<FollowHqShopCategory> getShopCategoryList() {
        return shopCategoryList;
    }

    public void setShopCategoryList(
            List<FollowHqShopCategory> shopCategoryList) {
        this.shopCategoryList = shopCategoryList;
    }

    public static class FollowHqShopCategory implements Serializable {

        private String categoryCode;

        private String categoryImg;

        private String categoryName;

        /**
         * Per-category paging flag; equals ignores it, so two categories that differ only here are
         * equal.
         */
        private boolean hasNextPage;

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryImg() {
            return categoryImg;
        }

        public void setCategoryImg(String categoryImg) {
            this.categoryImg = categoryImg;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Two categories are equal when name, code and image all match. TextUtils.equals treats
         * two nulls as a match. Example: same name and code but another image is not equal, while
         * the same three strings with different hasNextPage values are equal.
         */
        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (obj != null && obj instanceof FollowHqShopListBean.FollowHqShopCategory) {
                FollowHqShopListBean.FollowHqShopCategory other = (FollowHqShopListBean.FollowHqShopCategory) obj;
                if (TextUtils.equals(other.getCategoryName(), this.getCategoryName()) && TextUtils.equals(other
                        .getCategoryCode(), this.getCategoryCode()) && TextUtils.equals(other.getCategoryImg(), this
                        .getCategoryImg())) {
                    equal = true;
                }
            }
            return equal;
        }
    }
}
