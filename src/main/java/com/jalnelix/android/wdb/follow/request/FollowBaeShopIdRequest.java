package com.jalnelix.android.wdb.follow.request;

/**
 * 以店铺Id分页请求的参数
 */
public class FollowBaeShopIdRequest extends FollowBasePageRequest {
    public String shopId;
    public String adsk;
    public long maxTime;
    public int shopUpdateType;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setShopUpdateType(int shopUpdateType) {
        this.shopUpdateType = shopUpdateType;
    }
}
