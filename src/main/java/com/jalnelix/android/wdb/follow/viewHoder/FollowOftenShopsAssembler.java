/*
 * Binds a frequently-visited-shops card. prepareView finds the horizontal shop scroller in
 * itemView, and inflateData hides the whole row when the bean or its shop list is null or empty;
 * otherwise it shows the row and passes the sorted list and the adapter position to the scroller.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.view.FrequentlyShopsScrollView;

public class FollowOftenShopsAssembler extends FeedViewHolder<FollowOftenShopsBean> {

    private FrequentlyShopsScrollView frequentlyShopsScrollView;

    public FollowOftenShopsAssembler(View itemView) {
        super(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        frequentlyShopsScrollView = (FrequentlyShopsScrollView) itemView.findViewById(R.id.view_pager);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowOftenShopsBean itemData) {
        if (itemData == null||itemData.shopList==null||itemData.shopList.isEmpty()) {
            convertView.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back to VISIBLE on the non-empty path because a recycled view may have
        // been hidden by the empty branch.
        convertView.setVisibility(View.VISIBLE);
        setPagePosition(position);
        frequentlyShopsScrollView.setShops(itemData.getSortList(itemData.shopList), position);
    }
}
