/*
 * A RecyclerView that passes every touch event to a FixRollViewInterruptHelper before normal
 * dispatch. Each constructor creates the helper, so it is never null once the view is built, and
 * the getter gives callers access to it.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InterruptRecyclerView extends RecyclerView {
    private FixRollViewInterruptHelper rollViewInterruptHelper;

    public InterruptRecyclerView(Context context) {
        super(context);
        initHelper();
    }

    public InterruptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public InterruptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        rollViewInterruptHelper = new FixRollViewInterruptHelper(this, getContext());
    }

    public FixRollViewInterruptHelper getRollViewInterruptHelper() {
        return rollViewInterruptHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The helper sees each event before the superclass does, and its result is ignored, so it
        // cannot stop dispatch.
        this.rollViewInterruptHelper.handleTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

}
