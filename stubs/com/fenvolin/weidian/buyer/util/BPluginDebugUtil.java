/* Stand-in for the host app's buyer utilities (com.fenvolin.weidian.buyer.util), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.fenvolin.weidian.buyer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class BPluginDebugUtil {

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        Context context = AppUtil.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
