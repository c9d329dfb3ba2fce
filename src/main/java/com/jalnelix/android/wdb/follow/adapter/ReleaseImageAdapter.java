/*
 * Image grid for the release page that adds delete handling and drag reordering to
 * ReleaseDynamicAdapter. Deleting does not change the list itself: it reports the item's current
 * index to a listener and then redraws. Moving swaps two entries of mData and their sort position
 * fields, then tells RecyclerView how the rows moved. Only entries with isShowDelete set can move.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.ReleaseDynamicBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.Collections;

/**
 * 发布页的图片格：ReleaseDynamicAdapter 的图片格，删除时由页面从它的列表中移除该图片；图片可拖动换位，添加按钮留在最后
 */
public class ReleaseImageAdapter extends ReleaseDynamicAdapter {

    /**
     * Receives the index in mData of the tapped item, or -1 if it is no longer there.
     */
    public interface OnItemRemovedListener {
        void onItemRemoved(int removedPosition);
    }

    /**
     * May be null, in which case a delete tap only redraws.
     */
    private OnItemRemovedListener onItemRemovedListener;

    public ReleaseImageAdapter(Context context) {
        super(context);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.onItemRemovedListener = listener;
    }

    /**
     * Binds the base cell, then sets a delete handler that reads the item's index when tapped, not
     * when bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ReleaseDynamicBean item, final int position) {
        super.convert(helper, item, position);
        helper.itemView.findViewById(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemRemovedListener != null) {
                    // indexOf is used because the bound position can be out of date after moves or
                    // removals.
                    onItemRemovedListener.onItemRemoved(mData.indexOf(item));
                }
                // Redraws everything from whatever mData holds after the listener returns.
                notifyDataSetChanged();
            }
        });
    }

    /** 把 from 处的图片移到 to 处（两者的排序位置互换）；添加按钮不参与 */
    public boolean notifyMoveItem(int from, int to) {
        // Rejects indices out of range and any entry without isShowDelete, so the add button can
        // neither move nor be displaced.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()
                || !mData.get(from).isShowDelete || !mData.get(to).isShowDelete) {
            return false;
        }
        // Swaps the position fields too, so each entry's sort order follows its new place in the
        // list.
        int position = mData.get(from).position;
        mData.get(from).position = mData.get(to).position;
        mData.get(to).position = position;
        Collections.swap(mData, from, to);
        // This tells RecyclerView that the row at from moved to to. The rows in between shift one
        // step toward from.
        notifyItemMoved(from, to);
        if (Math.abs(from - to) > 1) {
            // For from 1 and to 3, the first move leaves the old item 3 at index 2. Moving it from
            // 2 to 1 gives the order 3, 2, 1, which matches the swap. Adjacent indices need only
            // the first call.
            notifyItemMoved(from < to ? to - 1 : to + 1, from);
        }
        return true;
    }
}
