/*
 * Follow-feed card for new-arrival and discount posts that builds share text from its frontType
 * and feed counts, and takes the share title from the author's name. Both methods only read
 * inherited state (frontType, feed, authorInfo) that is filled elsewhere.
 */
package com.jalnelix.android.wdb.follow.model;

/**
 * 上新和折扣
 **/
public class DiscountAndUpdateFeedFlowBeanVap
        extends BaseFollowCardFeedBean<VapDiscountAndUpdateFeedFlowBean> {

    /**
     * Both display flags start true.
     */
    public boolean isCollsped = true; // 是否折叠
    public boolean showAuthHeader = true; // 是否显示作者头部

    public String getShareContent() {
        StringBuilder shareTxt = new StringBuilder();
        // Each case wraps a count in fixed Chinese text, e.g. newItemCount 3 on the new-arrival
        // type gives 今日上新3件新商品; a frontType that matches no case leaves the text empty.
        switch (frontType) {
            case WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE: // 上新
                shareTxt.append("今日上新");
                shareTxt.append(feed.newItemCount);
                shareTxt.append("件新商品");
                break;
            case FOLLOW_FULL_CUT_CARD: // 打折
                // Whole-shop cuts show 全店 plus the reduce result with no item count; otherwise the
                // count and a comma come first.
                if (feed.isShopCut()) {
                    shareTxt.append("全店");
                    shareTxt.append(feed.getReduceResult());
                } else {
                    shareTxt.append(feed.itemCnt);
                    shareTxt.append("件商品,");
                    shareTxt.append(feed.getReduceResult());
                }
                break;
            case FOLLOW_TIME_DIS_CARD:
                shareTxt.append("今日");
                shareTxt.append(feed.itemCnt);
                shareTxt.append("件打折");
                break;
            case FOLLOW_GROUP_CARD: // 拼团
                shareTxt.append(feed.itemCnt);
                shareTxt.append("件好货,邀你一起拼团购");
                break;
        }

        return shareTxt.toString();
    }

    public String getShareTitle() {
        String shareTitle = "";
        // With no author the title is the empty string.
        if (authorInfo == null) {
            return shareTitle;
        }
        shareTitle = authorInfo.authorName;
        return shareTitle;
    }


}
