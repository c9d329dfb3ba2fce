/*
 * Binds a recommended-new-shops card. The constructor resolves the shop list view through
 * prepareView, and inflateData hides the row when the bean or its shops list is null or empty;
 * otherwise it shows the row and passes the shops and the adapter position to the view.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowRecShopListBean;
import com.jalnelix.android.wdb.follow.view.FollowNewRecShopsView;

public class FollowRecommendNewShopsAssembler extends FeedViewHolder<FollowRecShopListBean> {

    private FollowNewRecShopsView newRecShopsView;

    public FollowRecommendNewShopsAssembler(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        newRecShopsView = (FollowNewRecShopsView) itemView.findViewById(R.id.shop_list);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowRecShopListBean itemData) {
        if (itemData == null||itemData.shops==null||itemData.shops.isEmpty()) {
            convertView.setVisibility(View.GONE);
            return;
        }
        // Set back to VISIBLE because a recycled row may have been hidden by the empty branch.
        convertView.setVisibility(View.VISIBLE);

        setPagePosition(position);
        newRecShopsView.setDatas(itemData.shops, position);
    }
}
