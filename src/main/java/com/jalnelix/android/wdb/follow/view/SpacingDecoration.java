/*
 * Gives every item the same margin on all four sides, spacingDp converted to pixels.
 */
package com.jalnelix.android.wdb.follow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * 列表项四周留出 spacingDp 的间距
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacingDp;

    public SpacingDecoration(int spacingDp) {
        this.spacingDp = spacingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = AppUtil.DensityUtil.dip2px(view.getContext(), spacingDp);
        // Each item adds its own margin, so two adjacent items end up twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
