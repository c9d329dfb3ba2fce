/* Stand-in for the maker's utility library (com.fenvolin.lib.utils), which no registry serves: converts dp to
   pixels with the display's density. */
package com.fenvolin.lib.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
