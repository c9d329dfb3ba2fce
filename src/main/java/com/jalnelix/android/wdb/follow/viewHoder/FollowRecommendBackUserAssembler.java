/*
 * Binds a returning-users recommendation card. The constructor resolves the scroll view right away
 * through prepareView. inflateData hides the row unless the bean has a feed with a non-empty
 * familiarRecommends list; in that case it shows the row, records the position and passes the
 * whole bean with its position to the scroll view.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowRecommendBackUserBean;
import com.jalnelix.android.wdb.follow.view.RecommendBackUserScrollView;

public class FollowRecommendBackUserAssembler extends FeedViewHolder<FollowRecommendBackUserBean> {

    private RecommendBackUserScrollView recommendBackUserScrollView;

    public FollowRecommendBackUserAssembler(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        recommendBackUserScrollView = (RecommendBackUserScrollView) itemView.findViewById(R.id.back_user_scroll_view);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowRecommendBackUserBean itemData) {
        if (itemData == null|| itemData.feed==null ||itemData.feed.familiarRecommends == null || itemData.feed.familiarRecommends.isEmpty()) {
            convertView.setVisibility(View.GONE);
            return;
        }
        // Set back to VISIBLE because a recycled row may have been hidden by the empty branch.
        convertView.setVisibility(View.VISIBLE);
        setPagePosition(position);
        recommendBackUserScrollView.setupData(itemData, position);
    }
}
