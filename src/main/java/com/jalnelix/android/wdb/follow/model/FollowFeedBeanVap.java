/*
 * Extends BaseFeedListData with the extra top-level values a feed list response carries, all as
 * public fields.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowFeedBeanVap extends BaseFeedListData {

    public int newFeedCount;//新Feed个数

    public long serverTimestamp;

    public List<HistoryBaseShopInfo> favouriteShops;//常逛的店铺

    public List<FollowRecTagBean.FollowRecTagItem> recommendTags;//推荐话题
}
