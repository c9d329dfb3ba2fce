/*
 * A horizontally scrolling strip of recommended shops. The base class calls createChildView to
 * build each cell and updateView to fill it, and both forward to the typed newCellView and
 * bindCellView. Those build a FollowNewRecShopCellView and bind one bean to it using the stored
 * cell width and height.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowNewListRecShopBean;

/**
 * 横向滑动的推荐小店
 */
public class FollowNewRecShopsView extends AbsFeedHorizontalScrollTestB<FollowNewListRecShopBean, FollowNewRecShopCellView> {

    private final int maxItems = 50;

    private int cellWidth;
    private int cellHeight;


    @Override
    public View createChildView(Context context, int index) {
        // The index the base class passes in is handed to newCellView as the cell type.
        return newCellView(context,index);
    }

    @Override
    public void updateView(View view, Object data, int index) {
        // The casts assume the base class only passes views made by createChildView and data items
        // of the bean type.
        bindCellView((FollowNewRecShopCellView) view, (FollowNewListRecShopBean) data, index);
    }

    public FollowNewRecShopsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public FollowNewRecShopCellView newCellView(Context context, int type) {
        return new FollowNewRecShopCellView(context,type);
    }


    @Override
    public void bindCellView(FollowNewRecShopCellView cellView, FollowNewListRecShopBean data, int index) {
        cellView.bind(data, cellWidth, cellHeight);
    }


}
