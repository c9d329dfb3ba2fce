/*
 * Declares the FOLLOW_HOT_TOPIC_BANNER feed card type, inflating the hot topic banner layout and
 * wrapping it in a HotTopicBannerViewHolder typed for FollowHotTopicBannerBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowHotTopicBannerBean;
import com.jalnelix.android.wdb.follow.viewHolder.HotTopicBannerViewHolder;

public class HotTopicBannerDeclare extends BaseCardDeclare<HotTopicBannerViewHolder, FollowHotTopicBannerBean> {
    @Override
    public int[] declareTypeList() {
        // A fresh one-element array is returned on each call, so this declare claims just this
        // type.
        return new int[]{BaseFeedBean.FOLLOW_HOT_TOPIC_BANNER};
    }

    @Override
    public HotTopicBannerViewHolder createViewHolder(View view) {
        return new HotTopicBannerViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_hot_topic_banner_layout;
    }
}
