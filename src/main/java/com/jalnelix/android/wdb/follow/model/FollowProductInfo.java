/*
 * Adds an item status code and a shop id to the commodity bean, with checks for three of the four
 * status constants.
 */
package com.jalnelix.android.wdb.follow.model;

/**
 * vap页商品信息
 */
public class FollowProductInfo extends FollowCommodityBean {
    /**
     * 正常可售
     */
    public static final int ITEM_STATE_NORMAL = 1;
    /**
     * 已下架
     */
    public static final int ITEM_STATE_DOWN = 2;
    /**
     * 已删除
     */
    public static final int ITEM_STATE_DELETE = 3;
    /**
     * 已禁售
     */
    public static final int ITEM_STATE_PREVENT = 4;

    /**
     * Left at 0 when unset, which matches none of the constants, so all three checks return false.
     */
    public int itemStatus;

    public String shopId;

    public boolean isDown() {
        return itemStatus == ITEM_STATE_DOWN;
    }

    public boolean isItemDelete() {
        return itemStatus == ITEM_STATE_DELETE;
    }

    public boolean isPrevent() {
        return itemStatus == ITEM_STATE_PREVENT;
    }

}
