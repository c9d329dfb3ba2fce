/*
 * Frame layout that lets its first child be dragged left past the end of its scroll. It takes over
 * a leftward move once the child can no longer scroll toward its end. It then moves the child by
 * half the finger distance and reports that distance. On release it reports the final value and,
 * if needReset is set, animates the child back.
 */
package com.jalnelix.android.wdb.follow.view.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.HeartPositionListener;

/**
 * 横向列表滑到底后继续左拉的回弹容器：拉动距离通过 onSizeChanged(距离, 1) 告知，松手时 onSizeSettled(距离, 1)，
 * needReset 时内容弹回原位
 */
public class ReBoundLayout extends FrameLayout {

    private HeartPositionListener listener;
    private boolean needReset;
    private float downX;
    private int distance;

    public ReBoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public void setOnBounceDistanceChangeListener(HeartPositionListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        // Interception starts only on a move to the left of the down point while the child cannot
        // scroll further toward its end (canScrollHorizontally(1) is false). All other events stay
        // with the child.
        return ev.getAction() == MotionEvent.ACTION_MOVE && content() != null && ev.getX() < downX
                && !content().canScrollHorizontally(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only half the finger travel is applied, which gives the drag resistance: 120px
                // of finger movement moves the content 60px. Moving to the right of the down point
                // clamps the distance to 0.
                distance = (int) Math.max(0, (downX - ev.getX()) / 2);
                content().setTranslationX(-distance);
                if (listener != null) {
                    listener.onSizeChanged(distance, 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSizeSettled(distance, 1);
                }
                if (needReset) {
                    content().animate().translationX(0).setDuration(200).start();
                }
                // The distance is reset so the next drag starts from zero. Without needReset the
                // content stays where it was dragged.
                distance = 0;
                return true;
            default:
                return true;
        }
    }
}
