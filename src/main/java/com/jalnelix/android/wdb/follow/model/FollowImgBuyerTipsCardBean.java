/*
 * Serializable buyer-experience card with pictures, an author, item data and counters, always
 * reported as view type 2. Three getters pick between fields that can carry the same value under
 * two names.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FollowImgBuyerTipsCardBean implements FeedItemBase, Serializable {

    public List<String> pics;

    public String adsk;

    public BuyerHeartFeedFlowBean.BuyerHeartExper.AuthorInfo creator;

    public String sellerId;

    public String shopId;


    public String itemId;

    public FollowCommodityBean buyerExperienceItemInfo;

    public String title;

    public String createTime;

    public String spoor;

    public String recRean;

    public String description;
    public String content;


    public int authorLastTopicCount;

    // itemStatistics 买家心体验内部
    public long praiseCount;

    public boolean praised;

    public String itemRecRean;

    public long recExptotalNum;

    public long buyNum;

    /**
     * Falls back to description only when content is null or empty.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? description : content;
    }

    /**
     * Prefers sellerId and uses shopId only when sellerId is null or empty.
     */
    public String getShopId() {
        return TextUtils.isEmpty(sellerId) ? shopId : sellerId;
    }

    /**
     * A present nested item wins even if its itemId is null; the top-level itemId is used only
     * when buyerExperienceItemInfo is null.
     */
    public String getItemId() {
        return buyerExperienceItemInfo != null ? buyerExperienceItemInfo.itemId : itemId;
    }


    public long id;


    public boolean follow;

    // 点赞接口返回
    public int recommendValue;
    public long popularCount;
    public int type;

    public boolean privacy;

    public long buyItemNum;

    public long createAt;

    public long updateAt;

    @Override
    public int getViewType() {
        return 2;
    }

}
