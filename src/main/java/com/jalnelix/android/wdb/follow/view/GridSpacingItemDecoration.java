/*
 * Offsets the items of a fixed-column grid using the spacing values given to setSpacing; every
 * offset is zero until setSpacing is called.
 */
package com.jalnelix.android.wdb.follow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridSpacingItemDecoration
 *
 * @description 网格间距：两侧边距、列间距、行间距与首行上边距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private int edge;
    private int horizontal;
    private int vertical;
    private int top;

    public GridSpacingItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSpacing(int edge, int horizontal, int vertical, int top) {
        this.edge = edge;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position (NO_POSITION, -1) get no offsets.
        if (position < 0) {
            return;
        }
        // The column comes from the position alone. For example, with spanCount 3, position 4 is
        // column 1: as a middle column it gets horizontal / 2 on both sides, and as it lies past
        // the first row it gets no top offset.
        int column = position % spanCount;
        outRect.left = column == 0 ? edge : horizontal / 2;
        outRect.right = column == spanCount - 1 ? edge : horizontal / 2;
        outRect.top = position < spanCount ? top : 0;
        outRect.bottom = vertical;
    }
}
