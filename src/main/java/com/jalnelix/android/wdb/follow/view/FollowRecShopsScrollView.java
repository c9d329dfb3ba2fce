/*
 * A horizontally scrolling list of recommended shops shown as FollowShopRecCellView cells. setData
 * caps the list at maxItems before handing it to the base class. createChildView and updateView
 * forward to the typed newCellView and bindCellView.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FeedRecShopsBean;
import com.jalnelix.android.wdb.follow.model.WdutParams;

import java.util.List;

public class FollowRecShopsScrollView extends AbsFeedHorizontalScrollTestB<FeedRecShopsBean.FeedRecShopsItem, FollowShopRecCellView> {

    private WdutParams params;
    private final int maxItems = 20;

    public FollowRecShopsScrollView(Context context) {
        this(context, null);
    }

    @Override
    public View createChildView(Context context, int type) {
        return newCellView(context, type);
    }

    @Override
    public void updateView(View view, Object data, int index) {
        bindCellView((FollowShopRecCellView) view, (FeedRecShopsBean.FeedRecShopsItem) data, index);
    }

    public FollowRecShopsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<FeedRecShopsBean.FeedRecShopsItem> datas) {
        // datas must not be null. With 20 or more items, only the first 20 are passed, together
        // with the count maxItems + 1 = 21. For example, 35 items become 21 and a 20-item sublist,
        // while 19 items are passed whole.
        if (datas.size() >= maxItems) {
            // subList returns a view backed by the caller's list, not a copy.
            super.setDatas(maxItems + 1, datas.subList(0, maxItems));
        } else {
            super.setDatas(datas);
        }
    }

    @Override
    public FollowShopRecCellView newCellView(Context context, int type) {
        // The type is ignored, and every cell gets the same params field.
        return new FollowShopRecCellView(context, params);
    }

    @Override
    public void bindCellView(FollowShopRecCellView cellView, FeedRecShopsBean.FeedRecShopsItem data, int index) {
        cellView.setData(data);
    }

}
