package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import unnamed.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowBaseFeedDataBean implements Serializable {

    public JSONArray feedDatas;

    /**
     * Returns null, not an empty list, when feedDatas is null or empty. Otherwise the list may
     * still be empty, because null entries and items that parse to null are dropped.
     */
    public List<BaseFeedBean> parseFollowFeedList() {
        List<BaseFeedBean> baseFeedBeans = null;
        if (feedDatas != null && !feedDatas.isEmpty()) {
            baseFeedBeans = new ArrayList<>();
            for (int i = 0; i < feedDatas.size(); i++) {
                // Entries that come back as null are skipped, not added.
                JSONObject jo = feedDatas.getJSONObject(i);
                if (jo != null) {
                    BaseFeedBean baseFeedBean = parseBaseFeedBean(jo);
                    if (baseFeedBean != null) {
                        baseFeedBeans.add(baseFeedBean);
                    }
                }
            }
        }
        return baseFeedBeans;
    }

    /**
     * Parses the feed item once as a {@link BaseFeedBean} to read its frontType,
     * then parses it again as the concrete bean for that type.
     */
    public static BaseFeedBean parseBaseFeedBean(JSONObject jo) {
        // Stays null for any frontType not listed below, so the caller drops that item.
        BaseFeedBean baseFeedBean = null;
        // Serialized once so both parses read the same text.
        String jsonStr = jo.toJSONString();
        BaseFeedBean feed = JsonUtil.parseObject(jsonStr, BaseFeedBean.class);
        // Only frontType is read from this first parse. The concrete bean below is parsed fresh
        // from jsonStr.
        switch (feed.frontType) {
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
            case 12:
                baseFeedBean = JsonUtil.parseObject(jsonStr, ReferenceFeedFlowBeanVap.class);
                break;
            case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
            case BaseFeedBean.FOLLOW_TIME_DIS_CARD:
            case BaseFeedBean.FOLLOW_FULL_CUT_CARD:
            case BaseFeedBean.FOLLOW_GROUP_CARD:
                baseFeedBean = JsonUtil.parseObject(jsonStr, DiscountAndUpdateFeedFlowBeanVap.class);
                break;
            case BaseFeedBean.SHOP_OWNER_NOTE_TYPE: {
                baseFeedBean = JsonUtil.parseObject(jsonStr, SellerNoteFeedFlowBeanVap.class);
                break;
            }
            case BaseFeedBean.FOLLOW_VIDEO_CARD:
            case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG://视频
                baseFeedBean = JsonUtil.parseObject(jsonStr, FeedVideoBeanVap.class);
                break;
            case BaseFeedBean.FOLLOW_REC_SHOP:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowRecShopsBean.class);
                break;
            case BaseFeedBean.FOLLOW_BUYER_HEART:
            case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART: {
                baseFeedBean = JsonUtil.parseObject(jsonStr, BuyerHeartFeedFlowBean.class);
                break;
            }
            case BaseFeedBean.FOLLOW_BACK_UESER:
            case BaseFeedBean.FOLLOW_SYNC_BACK_USER:
                baseFeedBean = JsonUtil.parseObject(jsonStr, BackUserFeedFlowBean.class);
                break;
            case 73://热门标签
                baseFeedBean = JsonUtil.parseObject(jsonStr, HotTagBean.class);
                break;
            // These two frontTypes both map to FollowGuessLikeBean.
            case BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowGuessLikeBean.class);
                break;
            case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:  //猜你喜欢
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowGuessLikeBean.class);
                break;
            case BaseFeedBean.FOLLOW_HOT_TOPIC_BANNER:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowHotTopicBannerBean.class);
                break;
            case BaseFeedBean.FOLLOW_HOT_TOPIC_REC_TAG:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FeedHotTopicTagBean.class);
                break;
            case 91:
            case 97:
            case 98:
            case 99:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowNewUserListBean.class);
                break;
            case BaseFeedBean.FOLLOW_HQ_REC_SHOP:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowHqShopBean.class);
                break;
            // An unknown frontType returns null, not a BaseFeedBean.
            default:
                break;
        }
        return baseFeedBean;
    }
}
