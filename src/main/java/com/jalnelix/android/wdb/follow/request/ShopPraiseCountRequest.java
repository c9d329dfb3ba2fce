/*
 * Adds a last-check time to a shop id; the time is 0 when never set.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 店铺获赞数的参数
 */
public class ShopPraiseCountRequest extends BaseShopRequest {
    public long lastCheckTime;

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
