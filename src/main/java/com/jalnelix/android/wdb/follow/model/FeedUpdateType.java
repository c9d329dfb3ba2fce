package com.jalnelix.android.wdb.follow.model;

/**
 * Kinds of feed refresh; each constant's doc names what is updated.
 */
public enum FeedUpdateType {
    /**UPDATE_TWEET:更新cause,SKU,备注 (可以更新itemId) */
    UPDATE_TWEET,
    /**UPDATE_COMMENT:更新评论 */
    UPDATE_COMMENT,
    /**UPDATE_SHOP_COLLECT:【店铺】的 刷新状态 */
    UPDATE_SHOP_COLLECT,
    /**UPDATE_AD:刷新该广告的NA广告SDK */
    UPDATE_AD,
    /**UPDATE_SPECIAL_COLLECT:【商品】的 刷新状态 */
    UPDATE_SPECIAL_COLLECT,
    /**UPDATE_BOTY_CONTENT:各种笔记本编辑后刷新*/
    UPDATE_BOTY_CONTENT,
    /**UPDATE_USER_COLLECT:【买手】的 刷新状态 */
    UPDATE_USER_COLLECT
}
