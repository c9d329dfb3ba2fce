/*
 * A base shop extended with a recommendation reason and a numeric type.
 */
package com.jalnelix.android.wdb.follow.model;

public class FollowSpecialShopRecInfo extends FollowBaseShopBean {

    public String recommendReason;
    public int recommendType;
}
