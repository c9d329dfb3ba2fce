/* Stand-in for the maker's video library (com.jalnelix.android.lib.video), which no registry serves: dp to
   pixels by the screen density. */
package com.jalnelix.android.lib.video.tx.common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
