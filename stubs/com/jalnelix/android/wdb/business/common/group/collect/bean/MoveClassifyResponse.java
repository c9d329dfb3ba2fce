/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: the answer to following a shop.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class MoveClassifyResponse {
    public boolean success;
    /** the shop was already followed */
    public boolean hasCollect;
}
