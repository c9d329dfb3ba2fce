/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WDBStatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return AppUtil.getStatusHeight(context);
    }

    public static void setLightThemeTranslucent(Activity activity, int color) {
        setLightThemeTranslucent(activity, color, color);
    }

    /**
     * Lays the content out under the status bar and gives the bar dark icons on the given colour; below Android 6,
     * which can't draw dark icons, the bar takes colorBelowM instead.
     */
    public static void setLightThemeTranslucent(Activity activity, int color, int colorBelowM) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(color);
        } else {
            window.setStatusBarColor(colorBelowM);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
