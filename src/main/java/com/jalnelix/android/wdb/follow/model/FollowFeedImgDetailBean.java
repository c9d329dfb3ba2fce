/*
 * Serializable image-detail payload: a feed card, a list of buyer tip cards and an experience
 * count, all reached through plain getters and setters. experienceNum is stored on its own field,
 * not taken from the list's size, so the two values can differ.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FollowFeedImgDetailBean implements Serializable {

    private ReferenceFeedFlowBeanVap feedCard;

    private List<FollowImgBuyerTipsCardBean> experienceList;

    private int experienceNum;

    public ReferenceFeedFlowBeanVap getFeedCard() {
        return feedCard;
    }

    public void setFeedCard(ReferenceFeedFlowBeanVap feedCard) {
        this.feedCard = feedCard;
    }

    public List<FollowImgBuyerTipsCardBean> getExperienceList() {
        return experienceList;
    }

    public void setExperienceList(List<FollowImgBuyerTipsCardBean> experienceList) {
        this.experienceList = experienceList;
    }

    public int getExperienceNum() {
        return experienceNum;
    }

    public void setExperienceNum(int experienceNum) {
        this.experienceNum = experienceNum;
    }
}
