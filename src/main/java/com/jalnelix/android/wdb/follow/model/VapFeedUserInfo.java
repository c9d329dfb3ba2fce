/*
 * Holds the viewing user's state toward one feed entry: shop collection, like, special follow,
 * comment permission, shield and follow flags, plus a relation label. Two of the flags arrive as
 * integers and are read as booleans by comparing them with 1. Equality looks at flags only.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VapFeedUserInfo implements Serializable {
    /**
     * 是否收藏了店铺
     */
    public int isCollectShop;

    /**
     * 点赞状态 0：未点赞 1：有点赞
     */
    public int isLike;

    /**
     * 是否对店铺有特别关注
     */
    public boolean specialCollect;

    /**
     * 是否有权限评论
     */
    @JSONField(name = "canComment")
    public boolean hasAuthComment;

    /**
     * 是否屏蔽此条动态
     */
    public boolean feedShield;

    /**
     * 动态描述标签
     */
    public String feedShopRelationDesc;

    /**
     * 当前用户是否已关注达人
     */
    public boolean followUser;

    /**
     * Only the value 1 counts as collected; 0, a negative number or any other integer yields
     * false.
     */
    public boolean isCollected() { return isCollectShop == 1; }

    public boolean isSpecialCollect() {
        return specialCollect;
    }

    public void setSpecialCollect(boolean specialCollect) {
        this.specialCollect = specialCollect;
    }

    public boolean isHasAuthComment() {
        return hasAuthComment;
    }

    public void setHasAuthComment(boolean hasAuthComment) {
        this.hasAuthComment = hasAuthComment;
    }

    public void setFeedShield(boolean feedShield) {
        this.feedShield = feedShield;
    }

    public String getFeedShopRelationDesc() {
        return feedShopRelationDesc;
    }

    public void setFeedShopRelationDesc(String feedShopRelationDesc) {
        this.feedShopRelationDesc = feedShopRelationDesc;
    }

    /**
     * Same rule as isCollected: true only when isLike equals 1, so 0 or any other value reads as
     * not liked.
     */
    public boolean getIsFeedLike(){
        return isLike == 1;
    }

    public boolean isFollowUser() {
        return followUser;
    }

    /**
     * Compares isCollectShop, isLike, hasAuthComment, specialCollect and feedShield; two objects
     * that differ only in feedShopRelationDesc or followUser are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VapFeedUserInfo)) {
            return false;
        }

        VapFeedUserInfo that = (VapFeedUserInfo) obj;
        return that.isCollectShop == this.isCollectShop
                && that.isLike == this.isLike
                && that.hasAuthComment == this.hasAuthComment
                && that.specialCollect == this.specialCollect
                && that.feedShield == this.feedShield;
    }
}
