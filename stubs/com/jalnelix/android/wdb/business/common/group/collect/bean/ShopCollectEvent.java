/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the bus event of a shop followed or unfollowed.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class ShopCollectEvent {
    public String shopId;
    public boolean collected;
}
