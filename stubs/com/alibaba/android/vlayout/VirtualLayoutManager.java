/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the sections of a {@link DelegateAdapter} one after the other, each as its {@link LayoutHelper} says:
 * a grid whose rows hold one item, or a helper's number of lanes.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    private List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private final RecyclerView.ItemDecoration helperOffsets = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            for (int i = 0; position >= 0 && i < layoutHelpers.size(); i++) {
                LayoutHelper helper = layoutHelpers.get(i);
                if (position < helper.getItemCount()) {
                    helper.getItemOffsets(outRect, position);
                    return;
                }
                position -= helper.getItemCount();
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                for (LayoutHelper helper : layoutHelpers) {
                    if (position < helper.getItemCount()) {
                        return getSpanCount() / helper.getLanes();
                    }
                    position -= helper.getItemCount();
                }
                return getSpanCount();
            }
        });
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }

    void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers = helpers;
        int spans = 1;
        for (LayoutHelper helper : helpers) {
            int lanes = helper.getLanes();
            int a = spans;
            int b = lanes;
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            spans = spans / a * lanes;
        }
        setSpanCount(spans);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(helperOffsets);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(helperOffsets);
    }
}
