/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A HorizontalScrollView that tells its
   listeners how it scrolls: by the finger (TOUCH_SCROLL), flinging on after it (FLING), or come to rest (IDLE). */
package com.jalnelix.android.wdb.business.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private static final int CHECK_DELAY_MS = 50;

    private final List<ScrollViewListener> listeners = new ArrayList<>();
    private int lastScrollX;

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int scrollX);
    }

    /** After the finger lifts: FLING while the position still changes, then IDLE. */
    private final Runnable flingCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                notifyListeners(ScrollType.IDLE);
            } else {
                lastScrollX = getScrollX();
                notifyListeners(ScrollType.FLING);
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public void addScrollViewListener(ScrollViewListener listener) {
        listeners.add(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(flingCheck);
                notifyListeners(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastScrollX = getScrollX();
                postDelayed(flingCheck, CHECK_DELAY_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void notifyListeners(ScrollType type) {
        for (ScrollViewListener listener : listeners) {
            listener.onScrollChanged(type, getScrollX());
        }
    }
}
