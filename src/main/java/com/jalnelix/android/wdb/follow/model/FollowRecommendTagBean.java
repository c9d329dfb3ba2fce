/*
 * A feed bean of type FOLLOW_RECOMMEND_TAGS_DOUBLE carrying hot tags and whether to show a title.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowRecommendTagBean extends BaseFeedBean {
    public boolean isShowTitle;
    public List<HotTagBean.HotTag> recommendTags;

    public FollowRecommendTagBean() {
        super(FOLLOW_RECOMMEND_TAGS_DOUBLE);
    }
}
