/*
 * Turns the raw feedDatas JSON array into typed feed beans. parseFollowFeedList walks the array
 * and hands each object to parseBaseFeedBean. That method serialises the object back to text,
 * parses it once as BaseFeedBean just to read frontType, then parses the same text again into the
 * subclass the switch chooses. Entries that are null, fail the first parse or carry an unlisted
 * type are dropped, so the result can be shorter than the array.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtil;

/**
 * POJO
 * <p>
 * 网红街Feed流信息
 */

public class BaseFeedListData implements Serializable {
    /**
     * Kept as untyped fastjson data so each element can be parsed into its own class.
     */
    public JSONArray feedDatas;

    /**
     * 把原始的 json 数据统一转化为 Feed 列表
     */
    public List<BaseFeedBean> parseFollowFeedList() {
        // Returns null, not an empty list, when there is nothing to parse. Callers must handle
        // both null and a list that ended up empty because every entry was skipped.
        if (feedDatas == null || feedDatas.isEmpty()) {
            return null;
        }
        List<BaseFeedBean> listData = new ArrayList<>();
        for (int i = 0; i < feedDatas.size(); i++) {
            JSONObject object = feedDatas.getJSONObject(i);
            // A null element is skipped rather than parsed.
            if (object == null) {
                continue;
            }
            BaseFeedBean entity = parseBaseFeedBean(object);
            if (entity == null) {
                continue;
            }
            listData.add(entity);
        }
        return listData;
    }


    public static BaseFeedBean parseBaseFeedBean(JSONObject feedObject) {
        // Converts the object to a string so the two-stage parse below can read the same text
        // twice.
        String text = feedObject.toJSONString();
        return parseBaseFeedBean(text);
    }

    /**
     * 解析通用的 字符串
     *
     * @param text fastjson 字符串
     * @return 对应类型的 Feed，未知类型返回 null
     */
    public static BaseFeedBean parseBaseFeedBean(String text) {
        // The first pass only recovers frontType. An object without that key keeps the int default
        // 0 and is then treated as BABY_DYNAMIC_MESSAGE_VIEW_TYPE.
        BaseFeedBean bean = JsonUtil.parseObject(text, BaseFeedBean.class);
        if (bean == null) {
            return null;
        }

        // Several types share one class: 6, 40, 41 and 42 give DiscountAndUpdateFeedFlowBeanVap;
        // 66, 101 and 502 give BuyerHeartFeedFlowBean; 68 and 102 give BackUserFeedFlowBean. Each
        // bean keeps its own frontType, so views can still tell them apart.
        switch (bean.frontType) {
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                return JsonUtil.parseObject(text, ReferenceFeedFlowBeanVap.class);
            case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                return JsonUtil.parseObject(text, DiscountAndUpdateFeedFlowBeanVap.class);
            case BaseFeedBean.FOLLOW_VIDEO_CARD:
            case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
                return JsonUtil.parseObject(text, FeedVideoBeanVap.class);
            case BaseFeedBean.FOLLOW_REC_SHOP:
                return JsonUtil.parseObject(text, FollowRecShopsBean.class);
            case BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST:
            case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                return JsonUtil.parseObject(text, FollowGuessLikeBean.class);
            case BaseFeedBean.FOLLOW_FULL_CUT_CARD:
            case BaseFeedBean.FOLLOW_TIME_DIS_CARD:
            case BaseFeedBean.FOLLOW_GROUP_CARD:
                return JsonUtil.parseObject(text, DiscountAndUpdateFeedFlowBeanVap.class);
            case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART:
            case BaseFeedBean.FOLLOW_BUYER_HEART:
                return JsonUtil.parseObject(text, BuyerHeartFeedFlowBean.class);
            case BaseFeedBean.FOLLOW_HOT_TOPIC_BANNER:
                return JsonUtil.parseObject(text, FollowHotTopicBannerBean.class);
            case BaseFeedBean.FOLLOW_HOT_TOPIC_REC_TAG:
                return JsonUtil.parseObject(text, FeedHotTopicTagBean.class);
            case BaseFeedBean.FOLLOW_MARKET_ACTIVITY:
                return JsonUtil.parseObject(text, FeedMarketActivityBean.class);
            case BaseFeedBean.FOLLOW_BACK_UESER:
            case BaseFeedBean.FOLLOW_SYNC_BACK_USER:
                return JsonUtil.parseObject(text, BackUserFeedFlowBean.class);
            case BaseFeedBean.FOLLOW_CPC_MJXD_AD:
                return JsonUtil.parseObject(text, BuyerHeartFeedFlowBean.class);
            case BaseFeedBean.SHOP_OWNER_NOTE_TYPE:
                return JsonUtil.parseObject(text, SellerNoteFeedFlowBeanVap.class);
            case BaseFeedBean.FOLLOW_AUTO_REC_FEED:
                return JsonUtil.parseObject(text, FollowAutoRecShopBean.class);
            // The literal 73 has no named constant in BaseFeedBean and routes to HotTagBean.
            case 73://热门标签
                return JsonUtil.parseObject(text, HotTagBean.class);
            default:
                // Unknown types, for example 1013 or SERVER_ERROR 9999, yield null and are dropped
                // by parseFollowFeedList.
                return null;
        }
    }
}
