/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items side by side in {@code lanes} columns (laid out here as a plain grid), with padding and gaps. */
public class StaggeredGridLayoutHelper extends LayoutHelper {

    private final int lanes;
    private int paddingLeft;
    private int paddingRight;
    private int gap;

    public StaggeredGridLayoutHelper(int lanes) {
        this.lanes = lanes;
    }

    @Override
    protected int getLanes() {
        return lanes;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int position) {
        int column = position % lanes;
        outRect.set(column == 0 ? paddingLeft : gap / 2, 0, column == lanes - 1 ? paddingRight : gap - gap / 2, gap);
    }
}
