/*
 * Shows a feed list in which each item's frontType chooses the row layout: three known types get
 * their own holders, and any other value gets an empty view. Binding gives time-discount rows the
 * shop id and records each item's position on the item itself. getLastPageTime scans from the end
 * for the newest time-discount commodity and returns its time string.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowNewCommodityBean;
import com.jalnelix.android.wdb.follow.viewHoder.FeedViewHolder;
import com.jalnelix.android.wdb.follow.viewHoder.FollowNewItemViewHolder;
import com.jalnelix.android.wdb.follow.viewHoder.FollowNewListGuessLikeAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecommendNewShopsAssembler;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class FeedDisDetailAdapter extends BaseQuickAdapter<BaseFeedBean> {
    /**
     * Given to every FollowNewItemViewHolder before it fills its data.
     */
    private String shopId;

    public FeedDisDetailAdapter(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Empties the list and redraws every row.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BaseFeedBean.FOLLOW_NEW_TYPE_TIME_DISCOUNT) {
            return new FollowNewItemViewHolder(getItemView(R.layout.wdb_follow_dis_feed_item_layout, parent));
        } else if (viewType == BaseFeedBean.FOLLOW_RECOMMEND_NEW_SHOPS) {
            return new FollowRecommendNewShopsAssembler(getItemView(R.layout.wdb_follow_rec_new_shop_layout, parent));
        } else if (viewType == BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST) {
            return new FollowNewListGuessLikeAssembler(getItemView(R.layout.wdb_follow_new_ad_guess_like_layout, parent), null);
        }
        // Any unknown frontType falls back to a plain empty view, which convert leaves unfilled.
        return new BaseViewHolder(getItemView(R.layout.wdb_follow_dynamic_empty_view, parent));

    }

    @Override
    protected void convert(BaseViewHolder helper, BaseFeedBean item, int position) {

        // A FollowNewItemViewHolder is also cast to FeedViewHolder here, so it must extend that
        // class. Other FeedViewHolder rows get no shop id.
        if (helper instanceof FollowNewItemViewHolder) {
            ((FollowNewItemViewHolder) helper).setShopId(shopId);
            ((FeedViewHolder) helper).inflateData(position, ((FollowNewItemViewHolder) helper).itemView, null, item);
        } else if (helper instanceof FeedViewHolder) {
            ((FeedViewHolder) helper).inflateData(position, helper.itemView, null, item);
        }
        // The item remembers the position it was last bound at, including rows that are not
        // FeedViewHolders.
        item.setPosition(position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item's frontType is used directly as the view type, so it must match the constants
        // checked in onCreateDefViewHolder.
        return getData().get(position).frontType;
    }

    public String getLastPageTime() {
        // The scan runs from the end, so the last matching item wins. Both the type and the class
        // must match before the cast.
        for (int i = mData.size() - 1; i >= 0; i--) {
            BaseFeedBean followNewListBean = mData.get(i);
            if (followNewListBean.frontType == BaseFeedBean.FOLLOW_NEW_TYPE_TIME_DISCOUNT && followNewListBean instanceof FollowNewCommodityBean) {
                return ((FollowNewCommodityBean) mData.get(i)).timeOfString;
            }
        }
        // Returns an empty string when the list holds no time-discount commodity.
        return "";
    }

}
