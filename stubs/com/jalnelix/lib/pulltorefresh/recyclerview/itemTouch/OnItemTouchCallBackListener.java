/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch;

/** Told when a dragged item passes over another one, or an item is swiped away. */
public interface OnItemTouchCallBackListener {

    /** Returns whether the items at these adapter positions were swapped. */
    boolean onSwapedMove(int fromPosition, int toPosition);

    void onSwipedDismiss(int position);
}
