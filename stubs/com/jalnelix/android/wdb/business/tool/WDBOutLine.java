/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class WDBOutLine {

    /** The outline of the view's background (its bounds when it has none), at the given alpha, for its shadow. */
    public static class OutlineBackground extends ViewOutlineProvider {

        private final float alpha;

        public OutlineBackground(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            if (view.getBackground() != null) {
                view.getBackground().getOutline(outline);
            } else {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
            }
            outline.setAlpha(alpha);
        }
    }
}
