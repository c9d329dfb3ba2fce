/*
 * Binds a recommended-topics row by handing the whole recommendTags list and the row position to a
 * HotTopicScrollView, hiding the row when there is nothing to show.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowRecTagBean;
import com.jalnelix.android.wdb.follow.view.HotTopicScrollView;

/**
 * 首页关注tab推荐话题
 */
public class FollowRecommondTagAssembler extends FeedViewHolder<FollowRecTagBean> {

    private HotTopicScrollView topicScrollView;

    public FollowRecommondTagAssembler(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        // Reads from itemView, which is the same view the constructor passes in as contentView.
        topicScrollView = (HotTopicScrollView) itemView.findViewById(R.id.view_pager);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowRecTagBean itemData) {
        if (itemData == null || itemData.recommendTags == null || itemData.recommendTags.isEmpty()) {
            // An empty bean hides the row; the next non-empty bind makes it visible again just
            // below.
            convertView.setVisibility(View.GONE);
            return;
        }
        convertView.setVisibility(View.VISIBLE);
        setPagePosition(position);
        topicScrollView.setDatas(itemData.recommendTags, position);
    }
}
