/*
 * Holds one feed detail response: the main card as a raw fastjson JSONObject, a list of
 * experiences with its count, a block of further cards and the sharer's profile. The static
 * getFeedCard turns a raw card into a typed bean by reading its frontType and parsing the card's
 * JSON text again into the matching class. MoreFeed keeps its cards as raw JSONObjects too, in the
 * same form that the static method accepts.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonUtil;

public class FollowFeedDetailBean implements Serializable {

    private JSONObject feedCard;
    private List<BuyerHeartFeedFlowBean.BuyerHeartExper> experienceList;
    private int experienceNum;
    private MoreFeed moreFeedLite;
    private SharerInfo sharerInfo;

    /**
     * Static, and shares its name with the instance getter; it converts the object passed in, not
     * the field.
     */
    public static BaseFollowCardFeedBean getFeedCard(JSONObject feedCard) {
        if (feedCard == null) {
            // A null card yields null rather than an empty bean.
            return null;
        }
        // fastjson's getIntValue reads a missing frontType as 0.
        int frontType = feedCard.getIntValue("frontType");
        if (frontType == BaseFeedBean.FOLLOW_BUYER_HEART
                || frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            // The card is turned into text and parsed again, so the result is a new object
            // separate from the JSONObject.
            return JsonUtil.parseObject(feedCard.toJSONString(), BuyerHeartFeedFlowBean.class);
        } else if (frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG) {
            return JsonUtil.parseObject(feedCard.toJSONString(), FeedVideoBeanVap.class);
        } else if (frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE) {
            return JsonUtil.parseObject(feedCard.toJSONString(), ReferenceFeedFlowBeanVap.class);
        } else {
            // Any frontType not matched above becomes the generic base card bean.
            return JsonUtil.parseObject(feedCard.toJSONString(), BaseFollowCardFeedBean.class);
        }
    }

    public JSONObject getFeedCard() {
        return feedCard;
    }

    public void setFeedCard(JSONObject feedCard) {
        this.feedCard = feedCard;
    }

    public List<BuyerHeartFeedFlowBean.BuyerHeartExper> getExperienceList() {
        return experienceList;
    }

    public void setExperienceList(List<BuyerHeartFeedFlowBean.BuyerHeartExper> experienceList) {
        this.experienceList = experienceList;
    }

    public int getExperienceNum() {
        return experienceNum;
    }

    public void setExperienceNum(int experienceNum) {
        this.experienceNum = experienceNum;
    }

    public MoreFeed getMoreFeedLite() {
        return moreFeedLite;
    }

    public void setMoreFeedLite(MoreFeed moreFeedLite) {
        this.moreFeedLite = moreFeedLite;
    }

    public SharerInfo getSharerInfo() {
        return sharerInfo;
    }

    public void setSharerInfo(SharerInfo sharerInfo) {
        this.sharerInfo = sharerInfo;
    }

    public static class MoreFeed implements Serializable {
        public boolean next;
        /**
         * Further cards stay raw here, in the form the static getFeedCard accepts.
         */
        public List<JSONObject> moreCard;
    }

    public static class SharerInfo implements Serializable {
        public String userNickName;
        public String userHeadUrl;
        public String userId;
    }
}
