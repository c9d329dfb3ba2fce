/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the bus event of a shop's special attention turned on or off.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class SpecialCollectEvent {
    public String shopId;
    public boolean specialCollected;

    public SpecialCollectEvent(boolean specialCollected, String shopId) {
        this.specialCollected = specialCollected;
        this.shopId = shopId;
    }
}
