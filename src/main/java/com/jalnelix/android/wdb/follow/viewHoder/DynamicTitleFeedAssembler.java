/*
 * Holder for a section title row: prepareView finds the title text view once, and inflateData
 * ignores its arguments, leaving that view unchanged on every bind.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;

/**
 * @Description: 头部标题
 */
public class DynamicTitleFeedAssembler extends FeedViewHolder<BaseFeedBean> {
    private TextView title;
    public DynamicTitleFeedAssembler(View itemView) {
        super(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        title = (TextView) contentView.findViewById(R.id.group_title);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parentView, BaseFeedBean data) {

    }

}
