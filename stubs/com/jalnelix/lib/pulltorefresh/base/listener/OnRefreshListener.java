/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.base.listener;

/** Told by a pull-to-refresh view when the user asks for new data or for more of it. */
public interface OnRefreshListener {

    /** Pulled down (or refreshed by code): load the first page again. */
    void onPullDownToRefresh();

    /** Scrolled to the end of the list: load the next page. */
    void onPullUpToRefresh();
}
