/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout;

import android.graphics.Rect;

/** How one sub-adapter's items of a {@link DelegateAdapter} are laid out: one item per row unless it says more. */
public abstract class LayoutHelper {

    private int itemCount;

    /** The number of items this helper lays out (its sub-adapter's item count). */
    public int getItemCount() {
        return itemCount;
    }

    void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** How many items share a row. */
    protected int getLanes() {
        return 1;
    }

    /** The space around the item at {@code position} within this helper's items. */
    protected void getItemOffsets(Rect outRect, int position) {
    }
}
