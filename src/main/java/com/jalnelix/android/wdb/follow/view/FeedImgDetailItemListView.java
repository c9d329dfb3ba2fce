/*
 * A horizontally scrolling list of commodity item views for the image detail page. The overridden
 * createChildView and updateView take untyped views and data, and forward them to the typed
 * createItemView and bindItem. Each child is a new FeedImgDetailItemView filled by its setupData.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;

/**
 * 图片详情页里面的商品列表水平滚动列表
 */

public class FeedImgDetailItemListView extends AbsFeedHorizontalScrollTestB<FollowCommodityBean, FeedImgDetailItemView> {
    public FeedImgDetailItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedImgDetailItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The index is not used, so every position gets the same kind of view.
     */
    public FeedImgDetailItemView createItemView(Context context, int index) {
        return new FeedImgDetailItemView(context);
    }

    @Override
    public View createChildView(Context context, int index) {
        return createItemView(context, index);
    }

    public void bindItem(FeedImgDetailItemView itemView, FollowCommodityBean item, int position) {
        itemView.setupData(item);
    }

    @Override
    public void updateView(View childView, Object data, int position) {
        // The casts expect a child made by createChildView and a FollowCommodityBean as data;
        // anything else throws ClassCastException.
        bindItem((FeedImgDetailItemView) childView, (FollowCommodityBean) data, position);
    }
}
