/*
 * Serializable data for the special-follow prompt shown after a shop is followed. The fields are
 * public; only shopLogo and shopName have setters, so the other fields are written directly.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 关注店铺后的特别关注引导弹窗
 */
public class FollowFocusToastModel implements Serializable {
    /** 是否弹出引导 */
    public boolean toast;
    public String title;
    public String desc;
    public String shopLogo;
    public String shopName;

    public boolean isToast() {
        return toast;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
