/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid of {@code spanCount} columns: AndroidX's GridLayoutManager. */
public class WdGridLayoutManager extends GridLayoutManager {

    public WdGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
