/*
 * Extends the commodity bean with one long experienceId, read and written through plain accessors.
 */
package com.jalnelix.android.wdb.follow.model;

public class FollowBuyerTipCommodityBean extends FollowCommodityBean {

    private long experienceId;

    public long getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(long experienceId) {
        this.experienceId = experienceId;
    }
}
