/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. An AndroidX ViewPager whose swiping
   can be turned off (pages still change through setCurrentItem). */
package com.jalnelix.android.wdb.business.ui.origin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ForbidSlideViewPager extends ViewPager {
    private boolean canScroll = true;

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
