/*
 * RecyclerView pool that records every view type put into it so size() can total the cached
 * holders, since the base pool counts per type. extRecycleViewCacheFollow fills it with one
 * adapter-created holder for each of six type ids, then installs it on the RecyclerView.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.adapter.BaseFeedFlowAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 对vh进行缓存
 */
public class FeedRecycledViewPool extends RecyclerView.RecycledViewPool{
    /**
     * Only grows; a type stays listed after its holders are taken out, and size() still reports
     * correctly because it asks the pool for the live count.
     */
    private final Set<Integer> viewTypes = new HashSet<>();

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

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        // Same lock as size(), so its loop never sees the set change midway.
        synchronized (viewTypes) {
            viewTypes.add(scrap.getItemViewType());
        }
        super.putRecycledView(scrap);
    }

    /** 池中缓存的 ViewHolder 个数 */
    public int size() {
        int size = 0;
        synchronized (viewTypes) {
            for (int type : viewTypes) {
                // Example: two type-0 holders and one type-40 holder give 3.
                size += getRecycledViewCount(type);
            }
        }
        return size;
    }

    public void commitEvent(String eventName, Map<String, String> args) {
        WDUT.commitClickEvent(eventName, args);
    }
}
