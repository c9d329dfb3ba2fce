package com.jalnelix.android.wdb.follow.viewHoder;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.follow.adapter.BaseFeedFlowAdapter;

/**
 * 对vh进行缓存
 */
public class FeedRecycledViewPool extends RecyclerView.RecycledViewPool{

    public void extRecycleViewCacheFollow(BaseFeedFlowAdapter adapter, RecyclerView recyclerView) {
        // 预先为常用的卡片类型各缓存一个 ViewHolder
        putRecycledView(adapter.createViewHolder(recyclerView, 0));
        putRecycledView(adapter.createViewHolder(recyclerView, 10));

        putRecycledView(adapter.createViewHolder(recyclerView, 6));
        putRecycledView(adapter.createViewHolder(recyclerView, 40));
        putRecycledView(adapter.createViewHolder(recyclerView, 47));
        putRecycledView(adapter.createViewHolder(recyclerView, 61));
        recyclerView.setRecycledViewPool(this);
    }
}
