/* Stand-in for the maker's utility library (com.fenvolin.lib.utils), which no registry serves: converts dp to
   pixels with the display's density, as the tool library's AppUtil.DensityUtil does. */
package com.fenvolin.lib.utils;

import android.content.Context;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return AppUtil.DensityUtil.dip2px(context, dp);
    }
}
