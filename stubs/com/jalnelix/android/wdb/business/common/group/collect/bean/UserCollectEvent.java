/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the bus event of a user (buyer author) followed or unfollowed.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class UserCollectEvent {
    public String userId;
    public boolean collected;
}
