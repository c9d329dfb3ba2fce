/*
 * Binds a fixed recommendation card that opens a FollowRecommendPop when tapped; prepareView has
 * nothing to resolve and the bound data is ignored.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.view.FollowRecommendPop;

public class FollowRecommendCardAssembler extends FeedViewHolder<Object> {

    private Context mContext;

    public FollowRecommendCardAssembler(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, Object itemData) {
        setPagePosition(position);
        // The listener is set again on each bind, and each tap logs follow_pop_click and shows a
        // new popup anchored to the root view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowRecommendPop pop = new FollowRecommendPop(mContext);
                WDUT.commitClickEvent("follow_pop_click");
                pop.show(itemView.getRootView());
            }
        });
    }
}
