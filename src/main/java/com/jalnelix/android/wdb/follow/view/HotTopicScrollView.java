/*
 * Horizontal strip of HotTopicItemView tiles on AbsFeedHorizontalScrollTestB. Its createChildView
 * and updateView overrides create a tile for each position and bind it. Each tile receives its
 * position both as the constructor index and as the position used for click tracking.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowRecTagBean;

public class HotTopicScrollView extends AbsFeedHorizontalScrollTestB<FollowRecTagBean.FollowRecTagItem, HotTopicItemView> {

    private int level;

    public View createChildView(Context context, int position) {
        return createItemView(context, position);
    }

    @Override
    public void updateView(View convertView, Object data, int position) {
        bindItemView((HotTopicItemView) convertView, (FollowRecTagBean.FollowRecTagItem) data, position);
    }

    public HotTopicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicItemView createItemView(Context context, int position) {
        return new HotTopicItemView(context, position);
    }

    /**
     * Forwards the strip's level field and the item position i to the tile's bind.
     */
    public void bindItemView(HotTopicItemView itemView, FollowRecTagBean.FollowRecTagItem info, int i) {
        itemView.bind(info, level, i);
    }
}
