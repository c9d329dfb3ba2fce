/* Stand-in for the maker's video library (com.jalnelix.android.lib.video), which no registry serves: dp to
   pixels by the screen density, as the tool library's AppUtil.DensityUtil does. */
package com.jalnelix.android.lib.video.tx.common.utils;

import android.content.Context;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return AppUtil.DensityUtil.dip2px(context, dp);
    }
}
