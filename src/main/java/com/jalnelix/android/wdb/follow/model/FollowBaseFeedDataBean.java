package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import unnamed.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowBaseFeedDataBean implements Serializable {

    public JSONArray feedDatas;

    public List<BaseFeedBean> parseFollowFeedList() {
        List<BaseFeedBean> baseFeedBeans = null;
        if (feedDatas != null && !feedDatas.isEmpty()) {
            baseFeedBeans = new ArrayList<>();
            for (int i = 0; i < feedDatas.size(); i++) {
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
        BaseFeedBean baseFeedBean = null;
        String jsonStr = jo.toJSONString();
        BaseFeedBean feed = JsonUtil.parseObject(jsonStr, BaseFeedBean.class);
        switch (feed.frontType) {
            case 0:
            case 12:
                baseFeedBean = JsonUtil.parseObject(jsonStr, ReferenceFeedFlowBeanVap.class);
                break;
            case 6:
            case 40:
            case 41:
            case 42:
                baseFeedBean = JsonUtil.parseObject(jsonStr, DiscountAndUpdateFeedFlowBeanVap.class);
                break;
            case 10: {
                baseFeedBean = JsonUtil.parseObject(jsonStr, SellerNoteFeedFlowBeanVap.class);
                break;
            }
            case 47:
            case 61://视频
                baseFeedBean = JsonUtil.parseObject(jsonStr, FeedVideoBeanVap.class);
                break;
            case 59:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowRecShopsBean.class);
                break;
            case 66:
            case 101: {
                baseFeedBean = JsonUtil.parseObject(jsonStr, BuyerHeartFeedFlowBean.class);
                break;
            }
            case 68:
            case 102:
                baseFeedBean = JsonUtil.parseObject(jsonStr, BackUserFeedFlowBean.class);
                break;
            case 73://热门标签
                baseFeedBean = JsonUtil.parseObject(jsonStr, HotTagBean.class);
                break;
            case 80:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowGuessLikeBean.class);
                break;
            case 84:  //猜你喜欢
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowGuessLikeBean.class);
                break;
            case 85:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowHotTopicBannerBean.class);
                break;
            case 86:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FeedHotTopicTagBean.class);
                break;
            case 91:
            case 97:
            case 98:
            case 99:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowNewUserListBean.class);
                break;
            case 92:
                baseFeedBean = JsonUtil.parseObject(jsonStr, FollowHqShopBean.class);
                break;
            default:
                break;
        }
        return baseFeedBean;
    }
}
