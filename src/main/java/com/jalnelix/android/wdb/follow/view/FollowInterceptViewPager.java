/*
 * Makes a ViewPager claim a gesture as soon as the finger moves horizontally by at least the
 * system touch slop between two events, before child views can keep it.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class FollowInterceptViewPager extends ViewPager {

    /**
     * The device's scaled touch slop in pixels, read from ViewConfiguration.
     */
    private final float touchSlop;
    /**
     * 仅取横向坐标
     */
    private int lastX = 0;

    public FollowInterceptViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FollowInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
        } else {
            // Distance is measured from the previous event's x, not from the down position, and y
            // is ignored. For example, with a slop of 8, steps of 5px each keep updating lastX and
            // never trigger interception here.
            if(Math.abs(ev.getX() - lastX) >= touchSlop) {
                return true;
            }
            lastX = x;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
