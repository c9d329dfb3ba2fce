/*
 * Hot-topic tag card whose content maps the JSON keys tagName and backImage onto the fields tag
 * and tagImg through fastjson annotations, while tagDesc is read under its own name.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 热门话题标签Bean
 **/
public class FeedHotTopicTagBean extends BaseFollowCardFeedBean<FeedHotTopicTagBean.HotTopicTagFeed> {


    public static class HotTopicTagFeed extends BaseFeedContent {

        @JSONField(name = "tagName")
        public String tag;
        @JSONField(name = "backImage")
        public String tagImg;
        public String tagDesc;
    }

}
