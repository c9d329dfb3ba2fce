/*
 * Holds the tracking event names and property keys for feed cards, and builds the property maps
 * sent with those events. getBaseFollowUT collects the fields every feed item has: recommend flag,
 * type, spoor, adsk and page position. It adds shop, author and feed ids only when the item is a
 * follow card carrying those parts. The getPicItem overloads start from that base map and add an
 * item id, or build a bare map from a shop id and an item id alone.
 */
package com.jalnelix.android.wdb.follow.util;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

public class FeedUtUtil {

    /**
     * Event names, one for each clickable part of a feed card.
     */
    public static final String FEED_CARD_AUTHOR = "feedcard_author";//头像
    public static final String FEED_CARD_SHOP = "feedcard_shop";//店铺名称
    public static final String FEED_CARD_FOCUS = "feedcard_focus";//关注按钮
    public static final String FEED_CARD_FOLLOW = "feedcard_follow";//关注按钮
    public static final String FEED_CARD_BLOCK = "feedcard_block";//屏蔽按钮
    public static final String FEED_CARD_DELETE = "feedcard_delete";//删除按钮

    public static final String FEED_CARD_CONTENT = "feedcard_content";//推荐理由
    public static final String FEED_CARD_TOPIC = "feedcard_topic";//话题文字
    public static final String FEED_CARD_PIC = "feedcard_pic";//公共图片
    public static final String FEED_CARD_PIC_ITEM = "feedcard_pic_item";

    public static final String FEED_CARD_RECITEM = "feedcard_recitem";//推荐商品
    public static final String FEED_CARD_ITEM_DETAIL = "feedcard_item_detail";//item详情
    public static final String FEED_CARD_VIDEO_DETAIL = "follow_video_detail";//视频详情

    public static final String FEED_CARD_COMMENT = "feedcard_comment";//评论
    public static final String FEED_CARD_PRAISE = "feedcard_praise";//点赞
    public static final String FEED_CARD_SHARE = "feedcard_share";//分享

    public static final String FEED_CARD_SXCX_ALL = "follow_sxcx_all";//筛选查询点击埋点

    /**
     * Property keys shared by the builders below.
     */
    public static final String FEED_KEY_TYPE = "type";
    public static final String FEED_KEY_ADSK = "adsk";
    public static final String FEED_KEY_SPOOR = "spoor";
    public static final String PAGE_INDEX = "positionIndex";

    /**
     * Reads itemData without a null check, so it must not be null.
     */
    public static NullMap<String, String> getBaseFollowUT(BaseFeedBean itemData, String pagePosition) {
        NullMap<String, String> properties = new NullMap<>();
        properties.put("isSug", itemData.getFollowRecommendUt());
        properties.put(FEED_KEY_TYPE, itemData.getUtType());
        properties.put("spoor", itemData.spoor);
        properties.put("adsk", itemData.adsk);
        properties.put(PAGE_INDEX, pagePosition);

        // Shop, author and feed ids are added only for follow cards; other BaseFeedBean types get
        // just the five base properties.
        if (itemData instanceof BaseFollowCardFeedBean) {
            BaseFollowCardFeedBean itemFeedBean = (BaseFollowCardFeedBean) itemData;
            if (itemFeedBean.authorInfo != null) {
                properties.put("shopId", itemFeedBean.authorInfo.shopId);
                properties.put("authorId", itemFeedBean.authorInfo.authorId);
            }

            if (itemFeedBean.feed != null) {
                // A feedId of 0 or less is left out rather than sent as "0".
                if (itemFeedBean.feed.feedId > 0) {
                    properties.put("feedId", String.valueOf(itemFeedBean.feed.feedId));
                }
            }
        }
        return properties;
    }

    /**
     * Uses the item's own UT position as the page index and adds the item id only when the feed
     * and its item info are both present.
     */
    public static NullMap<String, String> getPicItem(BaseFollowCardFeedBean itemData) {
        NullMap<String, String> properties = getBaseFollowUT(itemData, itemData.getUTPosition());
        if (itemData.feed != null && itemData.feed.itemInfo != null) {
            properties.put("itemId", itemData.feed.itemInfo.itemId);
        }
        return properties;
    }

    /**
     * Same base map, but the item id comes from the caller and is put without checks.
     */
    public static NullMap<String, String> getPicItem(BaseFollowCardFeedBean itemData, String itemId) {
        NullMap<String, String> properties = getBaseFollowUT(itemData, itemData.getUTPosition());
        properties.put("itemId", itemId);
        return properties;
    }

    /**
     * Has no feed item, so the map holds only these two ids.
     */
    public static NullMap<String, String> getPicItem(String shopId, String itemId) {
        NullMap<String, String> properties = new NullMap<>();
        properties.put("shopId", shopId);
        properties.put("itemId", itemId);
        return properties;
    }
}
