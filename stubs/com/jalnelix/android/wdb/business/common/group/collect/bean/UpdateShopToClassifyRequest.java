/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the follow-a-shop request.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class UpdateShopToClassifyRequest {
    public String shopId;
}
