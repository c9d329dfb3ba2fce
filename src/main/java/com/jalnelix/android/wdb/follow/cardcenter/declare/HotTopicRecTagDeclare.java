/*
 * Declares the FOLLOW_HOT_TOPIC_REC_TAG feed card type, inflating the hot topic tag layout and
 * wrapping it in a HotTopicRecTagViewHolder typed for FeedHotTopicTagBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedHotTopicTagBean;
import com.jalnelix.android.wdb.follow.viewHolder.HotTopicRecTagViewHolder;

public class HotTopicRecTagDeclare extends BaseCardDeclare<HotTopicRecTagViewHolder, FeedHotTopicTagBean> {
    @Override
    public int[] declareTypeList() {
        // A fresh one-element array is returned on each call, so this declare claims just this
        // type.
        return new int[]{BaseFeedBean.FOLLOW_HOT_TOPIC_REC_TAG};
    }

    @Override
    public HotTopicRecTagViewHolder createViewHolder(View view) {
        return new HotTopicRecTagViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_hot_topic_tag_layout;
    }
}
