/*
 * Binds a recommended-topic card: the tag image, the tag name with a leading '#', and a
 * description. A tap logs a click carrying the topic name and opens the tag detail page for that
 * tag. Empty fields show as empty text or a cleared image.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedHotTopicTagBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.BaseItemViewHolder;
import unnamed.CardActionListener;
import unnamed.UtParamsBuilder;

/**
 * 热门话题推荐标签卡片：标签图、#标签名和描述，点击进入话题页
 */
public class HotTopicRecTagViewHolder extends BaseItemViewHolder<FeedHotTopicTagBean> {
    private WdImageView tagImage;
    private TextView tagName;
    private TextView tagDesc;

    public HotTopicRecTagViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View convertView) {
        tagImage = (WdImageView) convertView.findViewById(R.id.tag_pic);
        tagName = (TextView) convertView.findViewById(R.id.tag_name);
        tagDesc = (TextView) convertView.findViewById(R.id.tag_desc);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tag there is nothing to open, so the tap is ignored and not logged.
                if (itemData == null || itemData.feed == null || TextUtils.isEmpty(itemData.feed.tag)) {
                    return;
                }
                NullMap<String, String> params = UtParamsBuilder.buildUtParams(itemData);
                // Adds the raw tag as topicName to the shared tracking params.
                params.put("topicName", itemData.feed.tag);
                WDUT.commitClickEvent("topic_rectopic", params);
                Bundle bundle = new Bundle();
                // The detail page gets the tag as stored, untrimmed, while the card shows the
                // trimmed form.
                bundle.putString("tagName", itemData.feed.tag);
                WDBRoute.feedTagDetail(context, bundle);
            }
        });
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FeedHotTopicTagBean data, CardActionListener listener) {
        super.bind(position, convertView, parent, data, listener);
        FeedHotTopicTagBean.HotTopicTagFeed feed = data == null ? null : data.feed;
        if (feed == null) {
            return;
        }
        // Trims before adding the prefix, e.g. " sale " shows as "#sale"; an empty tag shows
        // nothing rather than a lone '#'.
        tagName.setText(TextUtils.isEmpty(feed.tag) ? "" : "#" + feed.tag.trim());
        tagDesc.setText(TextUtils.isEmpty(feed.tagDesc) ? "" : feed.tagDesc.trim());
        // Clearing keeps a recycled view from showing the previous card's image.
        if (TextUtils.isEmpty(feed.tagImg)) {
            tagImage.clear();
        } else {
            tagImage.load(feed.tagImg);
        }
    }
}
