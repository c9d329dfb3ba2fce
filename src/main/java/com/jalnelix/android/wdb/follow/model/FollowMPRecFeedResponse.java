package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FollowMPRecFeedResponse implements Serializable {

    /**
     * Buyer experience cards returned by this response.
     */
    public List<FollowImgBuyerTipsCardBean> buyerExperienceCards;
}
