package com.jalnelix.android.wdb.follow.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 预先创建 ViewHolder 的缓存池：记下缓存的类型以计数，并上报创建耗时
 */
public class FeedRecycledViewPool extends RecyclerView.RecycledViewPool {
    private final Set<Integer> viewTypes = new HashSet<>();

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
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
                size += getRecycledViewCount(type);
            }
        }
        return size;
    }

    public void commitEvent(String eventName, Map<String, String> args) {
        WDUT.commitClickEvent(eventName, args);
    }
}
