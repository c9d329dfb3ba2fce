package com.jalnelix.android.wdb.follow.model;

public class HomeCategoryBean extends BaseFeedBean {
    public HomeCategoryFeed feed;

    public static class HomeCategoryFeed{

    }
}
