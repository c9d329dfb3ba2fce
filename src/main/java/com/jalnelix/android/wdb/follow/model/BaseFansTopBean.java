package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 包含有 推广 点的Feed 基类
 */
public class BaseFansTopBean implements Serializable{

    public String promotionText; // 推广文案
    public String promotionUrl; // 推广广告的链接地址
    public boolean canHelpPromote; // 是否可以帮赞
    public String helpPromoteUrl; // 帮赞的地址
    /**
     * A missing status parses as 0, which toCheckPromotionCondition treats as promotable.
     */
    public int promotionStatus; // 推广状态，0可以推广，1正在推广

}
