/*
 * Serializable view data for a shop recommended to a new user. It holds a name, a logo, a separate
 * special logo, a note and a feed count. Each field has a getter and setter and is null until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 新用户推荐关注的店铺
 */
public class FollowNewUserShopInfo implements Serializable {
    private String shopName;
    private String shopLogo;
    private String shopSpecialLogo;
    private String shopNote;
    /**
     * The feed count is held as a String, not a number, so no arithmetic or formatting is applied
     * to it here.
     */
    private String feedCount;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopSpecialLogo() {
        return shopSpecialLogo;
    }

    public void setShopSpecialLogo(String shopSpecialLogo) {
        this.shopSpecialLogo = shopSpecialLogo;
    }

    public String getShopNote() {
        return shopNote;
    }

    public void setShopNote(String shopNote) {
        this.shopNote = shopNote;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(String feedCount) {
        this.feedCount = feedCount;
    }
}
