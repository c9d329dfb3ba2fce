package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺获赞数的参数
 */
public class ShopPraiseCountRequest {
    public String shopId;
    public long lastCheckTime;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
