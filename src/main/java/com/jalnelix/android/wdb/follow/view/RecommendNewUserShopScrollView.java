/*
 * Horizontal strip of first-follow shop cards for a FollowNewUserListBean feed. setData stores the
 * feed and its level and passes the feed's list to the base class, which creates and binds
 * FollowNewUserShopItemView children through createChildView and updateView. createMoreView builds
 * a tile that links to the feed's redirect URL. The constructor adds a listener that tracks slides
 * using parameters from the current feed, which setData provides.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.business.ui.MyHorizontalScrollView;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserItemBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserListBean;
import com.jalnelix.android.wdb.follow.util.FollowFeedTrackUtil;

/**
 *
 * 首关店铺
 */
public class RecommendNewUserShopScrollView extends AbsFeedHorizontalScrollTestB<FollowNewUserItemBean, FollowNewUserShopItemView> {
    /**
     * Current feed; read by slide tracking, by binding and by the more tile.
     */
    private FollowNewUserListBean feed;
    private int level;

    @Override
    public View createChildView(Context context, int position) {
        return createItemView(context, position);
    }

    @Override
    public void updateView(View convertView, Object data, int position) {
        bindItemView((FollowNewUserShopItemView) convertView, (FollowNewUserItemBean) data, position);
    }

    public RecommendNewUserShopScrollView(Context context) {
        this(context, null);
    }

    public RecommendNewUserShopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView.addScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType, int scrollX) {
                NullMap params = new NullMap();
                // Only touch scrolls and flings commit choose_slide, with parameters built from
                // feed.
                if (scrollType == MyHorizontalScrollView.ScrollType.TOUCH_SCROLL
                        || scrollType == MyHorizontalScrollView.ScrollType.FLING) {
                    params.clear();
                    WDUT.commitClickEvent("choose_slide", FollowFeedTrackUtil.buildTrackParams((BaseFeedBean) feed));
                }
            }
        });
    }


    public void setData(FollowNewUserListBean item, int level) {
        // The same level together with an equal feed skips the reset entirely. item must be
        // non-null, because equals is called on it.
        if (level == this.level && item.equals(feed)) {
            return;
        }
        this.level = level;
        this.feed = item;
        // items is replaced by the feed's own list before setDatas, and that list is not capped.
        items = ((FollowNewUserListBean.FollowNewUserFeedBean) item.feed).list;
        // frontType 99 passes a count equal to the list size; any other frontType passes one more,
        // so 6 shops give a count of 7.
        if (item.frontType == 99) {
            super.setDatas(items.size(), items);
        } else {
            super.setDatas(items.size() + 1, items);
        }

    }

    public FollowNewUserShopItemView createItemView(Context context, int position) {
        return new FollowNewUserShopItemView(context, position);
    }

    public void bindItemView(FollowNewUserShopItemView firstItemView, FollowNewUserItemBean item, int i) {
        // Each child gets the level, its own item and the whole feed; position i is not passed on.
        firstItemView.bindData(level, item, feed);
    }

    public View createMoreView(Context context, int indexInList) {
        FollowFeedCardMoreView moreView = new FollowFeedCardMoreView(context);
        // Fixed width of 158dp converted to pixels, at full parent height.
        int width = AppUtil.DensityUtil.dip2px(context, 158f);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        moreView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        moreView.setOnCardMoreClickListener(new FollowFeedCardMoreView.OnCardMoreClickListener() {
            @Override
            public void onCardMoreClick(View view) {
                // Does nothing until a feed with an inner feed is set. Otherwise it commits
                // choose_more with actType 1 and the redirect URL, then navigates to that URL.
                if (feed != null && feed.feed != null) {
                    NullMap<String, String> map = FollowFeedTrackUtil.buildTrackParams((BaseFeedBean) feed);
                    map.put("actType", "1");
                    map.put("url", ((FollowNewUserListBean.FollowNewUserFeedBean) feed.feed).redirectUrl);
                    WDUT.commitClickEvent("choose_more", map);
                    Nav.from(getContext()).toUri(((FollowNewUserListBean.FollowNewUserFeedBean) feed.feed).redirectUrl);
                }
            }
        });
        return moreView;
    }
}
