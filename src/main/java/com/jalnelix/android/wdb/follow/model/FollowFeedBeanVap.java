package com.jalnelix.android.wdb.follow.model;

public class FollowFeedBeanVap extends BaseFeedListData {

    public int newFeedCount;//新Feed个数

    public long serverTimestamp;
}
