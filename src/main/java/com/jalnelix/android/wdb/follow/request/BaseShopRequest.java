/*
 * Request carrying only a shop id; ShopPraiseCountRequest extends it.
 */
package com.jalnelix.android.wdb.follow.request;

/**
 * 以店铺Id请求的参数
 */
public class BaseShopRequest {
    public String shopId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
