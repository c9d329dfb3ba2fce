/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The frame that shows the pull-down spinner around a refreshable view: AndroidX's SwipeRefreshLayout. */
public class WdPtrFramLayout extends SwipeRefreshLayout {

    public WdPtrFramLayout(Context context) {
        super(context);
    }

    public WdPtrFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
