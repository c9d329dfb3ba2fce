/*
 * Row holding one product's buyer experiences, with view type 1; experienceNum is stored apart
 * from the list, and nothing here ties it to the list's size.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

/**
 * 图文详情页：商品的买家体验（折叠列表）
 */
public class ExperienceCardItem implements FeedItemBase {

    public String adsk;
    public String productId;
    public int experienceNum;
    public List<FollowImgBuyerTipsCardBean> experienceList;

    @Override
    public int getViewType() {
        return 1;
    }
}
