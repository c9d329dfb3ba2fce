/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A row of round, slightly overlapping
   avatars that Fresco loads from their URLs. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LinearCircleLayout extends LinearLayout {
    private int iconSizeDp = 20;

    public LinearCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconSize(int iconSizeDp) {
        this.iconSizeDp = iconSizeDp;
    }

    /** Shows the first maxCount avatars. */
    public void setData(List<String> urls, int maxCount) {
        removeAllViews();
        int size = (int) (iconSizeDp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size() && i < maxCount; i++) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            icon.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : -size / 4;
            icon.setImageURI(urls.get(i));
            addView(icon, params);
        }
    }
}
