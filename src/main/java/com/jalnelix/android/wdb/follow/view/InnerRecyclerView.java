/*
 * A recycler view that logs each touch dispatch result and, while deciding whether to intercept,
 * reports a leftward swipe to an optional GestureInterceptor. The down position is stored on
 * ACTION_DOWN. A move then counts as a swipe only if it drifts at most 80 px vertically, moves
 * more than 100 px left, and the superclass chose to intercept. The interception result is always
 * the superclass's, unchanged.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;

public class InnerRecyclerView extends ReportRecycleView {

    private float downX;
    private float downY;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This only logs; the dispatch result is passed through unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        Log.e("dispatchTouchEvent", result + "");
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = super.onInterceptTouchEvent(e);
        // getAction keeps the pointer index bits, so only the plain down and move codes match
        // these branches.
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        }else if (action == MotionEvent.ACTION_MOVE) {
            float moveY = e.getY();
            // The thresholds are raw pixels. Down at (500,300) and a move to (380,330) give dy 30,
            // which is within 80, and dx -120, so onLeftSwipe runs if the superclass intercepted.
            if (Math.abs(moveY - downY) > 80) {
                return result;
            }
            float moveX = e.getX();
            float dis = moveX - downX;
            if (dis < 0 && Math.abs(dis) > 100 && result) {
                Log.e("onInterceptTouchEvent", "OK");
                if (getLeftInterceptor() != null) {
                    getLeftInterceptor().onLeftSwipe();
                }
            }
        }
        return result;
    }

    /**
     * Optional; while it is null, a swipe only logs.
     */
    private GestureInterceptor interceptor;

    public GestureInterceptor getLeftInterceptor() {
        return interceptor;
    }

    public void setLeftGestureInterceptor(GestureInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public interface GestureInterceptor {
        void onLeftSwipe();
    }

}
