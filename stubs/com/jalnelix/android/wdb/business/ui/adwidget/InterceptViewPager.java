/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. An AndroidX ViewPager that tells its
   listener when the user swipes on past the first page (onSlideLeftEnd) or past the last one (onSlideRightEnd). */
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class InterceptViewPager extends ViewPager {
    private OnSlideEndCallBackListener onSlideEndCallBackListener;
    private float downX;

    public interface OnSlideEndCallBackListener {
        boolean onSlideRightEnd();

        boolean onSlideLeftEnd();

        boolean isFirstItem(int index);

        boolean isLastItem(int index);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideEndCallBackListener(OnSlideEndCallBackListener onSlideEndCallBackListener) {
        this.onSlideEndCallBackListener = onSlideEndCallBackListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onSlideEndCallBackListener != null) {
            float dx = ev.getX() - downX;
            float minDistance = getWidth() / 5f;
            if (dx > minDistance && onSlideEndCallBackListener.isFirstItem(getCurrentItem())) {
                onSlideEndCallBackListener.onSlideLeftEnd();
            } else if (-dx > minDistance && onSlideEndCallBackListener.isLastItem(getCurrentItem())) {
                onSlideEndCallBackListener.onSlideRightEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
