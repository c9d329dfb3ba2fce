/*
 * Lets an outer container reach a child page's content view; the scrollable view defaults to that
 * same view.
 */
package com.jalnelix.android.wdb.follow.listener;

import android.view.View;

/**
 * FragmentContentProvider
 *
 * @description 关注频道子页提供其内容视图，供外层滚动回顶部、联动 AppBar
 */
public interface FragmentContentProvider {

    View getContentView();

    /**
     * Override this when the view that actually scrolls is nested inside the content view.
     */
    default View getScrollableView() {
        return getContentView();
    }
}
