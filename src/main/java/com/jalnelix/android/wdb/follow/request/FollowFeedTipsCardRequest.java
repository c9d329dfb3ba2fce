/*
 * Serializable request for a tips card: cardType constants, page and pageSize, adsk, itemId and a
 * nullable Boolean cpcNeedCharge.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class FollowFeedTipsCardRequest implements Serializable {
    public static final int TAG_CARD_TYPE = 2;
    public static final int ITEM_FEED_CARD_TYPE = 3;//商品流
    public static final int TIPS_DETAIL_TYPE = 5; //买手提示详情页
    @Deprecated
    public static final int FEED_CARD_TYPE = 1;

    public String id;
    public int cardType;
    /**
     * Boxed Integer, so it stays null unless a caller sets it.
     */
    public Integer type; // 提示时使用这个字段，0提示 1笔记

    public int page;
    public int pageSize;
    public String adsk;
    public String itemId;

    public Boolean cpcNeedCharge;
}
