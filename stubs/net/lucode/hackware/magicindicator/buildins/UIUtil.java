/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return AppUtil.DensityUtil.dip2px(context, (float) dpValue);
    }
}
