/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import android.view.ViewGroup;

/** Told of the scrolling of a {@code WdRecyclerView}'s list. */
public interface ScrollRecycleListener {

    /** The list scrolled; the adapter positions of its first and last visible items. */
    void onScroll(ViewGroup view, int firstVisibleItem, int lastVisibleItem);

    /** The list's scroll state (RecyclerView.SCROLL_STATE_*) changed. */
    void onScrollStateChanged(ViewGroup view, int scrollState);
}
