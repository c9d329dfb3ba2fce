/*
 * Serializable profile of a feed's author, either a shop or a buyer, with type checks and value
 * equality.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 动态作者（店铺或买家）信息
 */
public class VapFeedShopInfoBean implements Serializable {
    /** 作者类型：卖家（店铺）卡片 */
    public static final int AUTHOR_TYPE_SELLER = 1;
    /** 作者类型：买家卡片 */
    public static final int AUTHOR_TYPE_BUYER = 2;

    public String authorId;
    public String authorName;
    public String authorLogo;
    public int authorType;
    public String shopId;
    public String shopFlagUrl;
    public String shopLocation;
    public String liveUrl;
    public long fansCount;
    public boolean openIncomeStatus;
    public String authorDesc;
    public int totalFeedCount;
    public boolean live;
    public TalentInfo talentInfo;

    public static class TalentInfo implements Serializable {
        public boolean ifTalent;
        public String info;
    }

    public boolean isSellerCard() {
        // Any type other than 2 counts as a seller, so an unset authorType of 0 makes isSellerCard
        // true and isBuyerCard false.
        return authorType != AUTHOR_TYPE_BUYER;
    }

    public boolean isBuyerCard() {
        return authorType == AUTHOR_TYPE_BUYER;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VapFeedShopInfoBean)) {
            return false;
        }
        VapFeedShopInfoBean bean = (VapFeedShopInfoBean) o;
        // Equality compares only type, author id, shop id, name and logo; TextUtils.equals treats
        // two nulls as equal. Fields such as fansCount or live are ignored, so two beans that
        // differ only in follower count are equal.
        return authorType == bean.authorType && TextUtils.equals(authorId, bean.authorId)
                && TextUtils.equals(shopId, bean.shopId) && TextUtils.equals(authorName, bean.authorName)
                && TextUtils.equals(authorLogo, bean.authorLogo);
    }

    @Override
    public int hashCode() {
        // Hashing only authorId keeps the contract with equals, since beans that are equal always
        // share an authorId.
        return authorId == null ? 0 : authorId.hashCode();
    }
}
