/* Stand-in for the maker's swipe-back library (com.jalnelix.swipeback), which no registry serves: the
   interface of an activity that can be closed by swiping from the edge. */
package com.jalnelix.swipeback;

import android.view.MotionEvent;

public interface ISwipeBack {

    boolean supportSlideBack();

    void superEventDispatch(MotionEvent ev);
}
