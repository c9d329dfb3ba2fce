/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/** A divider line below each item of a vertical list (1 px, light grey, unless set otherwise). */
public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final Set<Integer> nonDecorated = new HashSet<>();
    private int divideHeight = 1;
    private int leftMargin;

    public LinearLayoutItemDecoration(Context context) {
        paint.setColor(0xFFEEEEEE);
    }

    public void setDivideHeight(int divideHeight) {
        this.divideHeight = divideHeight;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** The divider starts this far from the list's left edge. */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /** The item at this adapter position gets no divider. */
    public void addNonDecoration(int position) {
        nonDecorated.add(position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, decorated(parent, view) ? divideHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (decorated(parent, child)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                canvas.drawRect(left, top, right, top + divideHeight, paint);
            }
        }
    }

    private boolean decorated(RecyclerView parent, View child) {
        return !nonDecorated.contains(parent.getChildAdapterPosition(child));
    }
}
