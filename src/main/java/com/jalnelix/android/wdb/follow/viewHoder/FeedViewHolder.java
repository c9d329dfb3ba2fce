/*
 * Base for feed holders: the constructor calls prepareView before subclass field initializers and
 * constructor bodies run, so implementations should only find views and attach listeners there.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * viewHolder基类
 */
public abstract class FeedViewHolder<ItemDataType> extends BaseViewHolder {
    protected ItemDataType itemData;
    protected int pagePosition;

    public FeedViewHolder(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    public abstract void prepareView(View contentView);

    /**
     * Returned as a string for direct use in string maps for logging and routing.
     */
    public String getPagePosition() {
        return String.valueOf(pagePosition);
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void inflateData(int position, View convertView, ViewGroup parentView, ItemDataType data) {
        setPagePosition(position);
        // Null data keeps the previous itemData; the position updates either way.
        if (data != null)
        itemData = data;
    }
}
