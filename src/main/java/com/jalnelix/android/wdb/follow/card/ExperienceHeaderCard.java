/*
 * Header row above the recommended buyer-experience list; its view type 3 keeps it apart from
 * ExperienceCardItem (1) and FeedCardItem (4).
 */
package com.jalnelix.android.wdb.follow.card;

import com.jalnelix.android.wdb.follow.model.FeedItemBase;

/**
 * 图文详情页：推荐的买家体验列表的标题
 */
public class ExperienceHeaderCard implements FeedItemBase {

    @Override
    public int getViewType() {
        return 3;
    }
}
