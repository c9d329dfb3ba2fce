/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Pull-to-refresh around whatever view the layout puts inside it (its first child is the content). */
public class WdViewContainer extends WdPullToRefreshBase<View> {

    public WdViewContainer(Context context) {
        super(context);
    }

    public WdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createContentView(ViewGroup parent) {
        ptrFrameLayout = new WdPtrFramLayout(getContext());
        parent.addView(ptrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            contentView = getChildAt(1);
            removeViewAt(1);
            ptrFrameLayout.addView(contentView);
        }
    }
}
