package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowRecommendBackUserBean;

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

    public FollowRecBackUserItemView createItemView(Context context, int position) {
        return new FollowRecBackUserItemView(context, position);
    }

    public void bindItemView(FollowRecBackUserItemView forthItemView, FollowRecommendBackUserBean.FollowBackUserContentBean info, int i) {
        forthItemView.bindData(level, feed, info);
    }
}
