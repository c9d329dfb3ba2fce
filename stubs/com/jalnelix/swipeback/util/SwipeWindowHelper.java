/* Stand-in for the maker's swipe-back library (com.jalnelix.swipeback), which no registry serves: a plain
   stand-in that consumes no touch event, so the activity handles every touch itself and closes only the
   ordinary way (back key or finish()). */
package com.jalnelix.swipeback.util;

import android.app.Activity;
import android.view.MotionEvent;

import com.jalnelix.swipeback.ISwipeBack;

public class SwipeWindowHelper {

    public SwipeWindowHelper(Activity activity, ISwipeBack swipeBack) {
    }

    public boolean processTouchEvent(MotionEvent ev) {
        return false;
    }

    public void destroy() {
    }
}
