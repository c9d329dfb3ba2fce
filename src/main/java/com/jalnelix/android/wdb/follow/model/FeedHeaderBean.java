/*
 * Serializable pair of an image URL and its redirect URL, shown at the top of a card; both stay
 * null until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 卡片顶部的活动图
 */
public class FeedHeaderBean implements Serializable {
    private String image;
    private String redirectUrl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
