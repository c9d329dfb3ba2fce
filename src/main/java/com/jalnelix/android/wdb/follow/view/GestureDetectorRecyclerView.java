/*
 * A WdRecyclerView whose createContentView inflates the follow content layout into a given parent,
 * fills the base class's ptrFrameLayout and contentView fields, and hooks a scroll listener.
 * getContentView narrows the content view to InnerRecyclerView.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.lib.pulltorefresh.base.WdPtrFramLayout;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;

public class GestureDetectorRecyclerView extends WdRecyclerView {
    public GestureDetectorRecyclerView(Context context) {
        super(context);
    }

    public GestureDetectorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureDetectorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers this view for load-more support before the content exists, then builds the
     * content.
     */
    public void createContentView(ViewGroup parent) {
        registerLoadMoreSupporter(this);
        View view = View.inflate(getContext(), R.layout.wdb_follow_rv_dynamic_content,
                                 parent);
        // View.inflate with a parent attaches the layout and returns that parent, so contentView
        // is searched under the parent while ptrFrameLayout is searched under this view.
        ptrFrameLayout = (WdPtrFramLayout) findViewById(R.id.ptr_content);
        contentView = view.findViewById(R.id.wdb_pull_ptr_recycler_view);
        ((ReportRecycleView) contentView).setOnScrollListener(new RecycleViewOnScrollListener(this));
    }

    @Override
    public InnerRecyclerView getContentView() {
        // The cast throws ClassCastException if the content view is not an InnerRecyclerView.
        return (InnerRecyclerView) super.getContentView();
    }
}
