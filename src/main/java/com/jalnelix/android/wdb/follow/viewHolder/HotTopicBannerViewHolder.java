/*
 * Binds a feed card that shows a single banner image, picked from feed.banners by
 * feed.currentIndex, and opens feed.getCurrentUrl() on tap.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowHotTopicBannerBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.BaseItemViewHolder;
import unnamed.CardActionListener;
import unnamed.CommonUtils;
import unnamed.UtParamsBuilder;

/**
 * 热门话题 banner 卡片：展示当前 banner，点击打开它的链接
 */
public class HotTopicBannerViewHolder extends BaseItemViewHolder<FollowHotTopicBannerBean> {
    private WdImageView bannerImage;

    public HotTopicBannerViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View convertView) {
        bannerImage = (WdImageView) convertView.findViewById(R.id.topic_img);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing data or an empty URL makes the tap do nothing, and no click event is
                // logged.
                String url = itemData == null || itemData.feed == null ? "" : itemData.feed.getCurrentUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The click is logged before navigating.
                WDUT.commitClickEvent("topic_banner", UtParamsBuilder.buildUtParams(itemData));
                Nav.from(context).toUri(url);
            }
        });
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowHotTopicBannerBean data, CardActionListener listener) {
        super.bind(position, convertView, parent, data, listener);
        FollowHotTopicBannerBean.FollowHotTopicBannerFeed feed = data == null ? null : data.feed;
        // A missing feed, an empty list or an out-of-range index clears the image so a recycled
        // view does not keep the previous card's banner; e.g. three banners with currentIndex 3
        // clears it.
        if (feed == null || CommonUtils.isCollectionEmpty(feed.banners)
                || feed.currentIndex < 0 || feed.currentIndex >= feed.banners.size()) {
            bannerImage.clear();
            return;
        }
        bannerImage.load(feed.banners.get(feed.currentIndex).imgUrl);
    }
}
