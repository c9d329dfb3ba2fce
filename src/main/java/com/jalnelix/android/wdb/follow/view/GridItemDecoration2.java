/*
 * Spaces the items of a two-column staggered grid by 6dp, converted to pixels once in the
 * constructor.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * GridItemDecoration2
 *
 * @description 关注双列瀑布流的间距：两列之间与两侧各留间距，整行的卡片不留
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridItemDecoration2(Context context) {
        spacing = AppUtil.DensityUtil.dip2px(context, 6);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Views not laid out by StaggeredGridLayoutManager, and full-span items, get no offsets.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        // Span index 0 is the left column. It gets the full gap on its outer side and half toward
        // the middle, and the right column gets the reverse. With 6dp, the two halves add up to a
        // 6dp gap between columns, equal to each side margin.
        boolean left = params.getSpanIndex() == 0;
        outRect.left = left ? spacing : spacing / 2;
        outRect.right = left ? spacing / 2 : spacing;
        outRect.bottom = spacing;
    }
}
