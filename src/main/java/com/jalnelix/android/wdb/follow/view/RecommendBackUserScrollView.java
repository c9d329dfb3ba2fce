/*
 * Horizontal strip of returning-customer recommendation cards. setupData stores the feed and its
 * level and hands the feed's familiarRecommends list to the base class. Each child is a
 * FollowRecBackUserItemView bound with the level, the whole feed and its own entry.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowRecommendBackUserBean;

import java.util.List;

public class RecommendBackUserScrollView extends
        AbsFeedHorizontalScrollTestB<FollowRecommendBackUserBean.FollowBackUserContentBean, FollowRecBackUserItemView> {


    private int level;
    private FollowRecommendBackUserBean feed;
    private final int maxItems = 8;


    @Override
    public View createChildView(Context context, int position) {
        return createItemView(context, position);
    }

    @Override
    public void updateView(View view, Object data, int position) {
        bindItemView((FollowRecBackUserItemView) view, (FollowRecommendBackUserBean.FollowBackUserContentBean) data, position);
    }

    public RecommendBackUserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position is not used; every child is built the same way, with null attributes.
     */
    public FollowRecBackUserItemView createItemView(Context context, int position) {
        return new FollowRecBackUserItemView(context, null);
    }

    /**
     * 显示推荐卡片的回头客说（最多 maxItems 条），level 为卡片在列表中的位置
     */
    public void setupData(FollowRecommendBackUserBean feed, int level) {
        // feed, feed.feed and familiarRecommends must all be non-null. The count passed is the
        // full list size even when the list is cut; for example, 12 recommendations give a count
        // of 12 with the first 8 items.
        this.feed = feed;
        this.level = level;
        List<FollowRecommendBackUserBean.FollowBackUserContentBean> list = feed.feed.familiarRecommends;
        setDatas(list.size(), list.size() > maxItems ? list.subList(0, maxItems) : list);
    }

    public void bindItemView(FollowRecBackUserItemView itemView, FollowRecommendBackUserBean.FollowBackUserContentBean info, int i) {
        itemView.bindData(level, feed, info);
    }
}
