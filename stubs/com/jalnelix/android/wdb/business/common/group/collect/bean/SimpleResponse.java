/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the answer to unfollowing a shop.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class SimpleResponse {
    public boolean success;
}
