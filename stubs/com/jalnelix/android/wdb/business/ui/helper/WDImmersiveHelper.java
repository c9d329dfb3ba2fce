/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. Status-bar help for immersive screens. */
package com.jalnelix.android.wdb.business.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;

import unnamed.CommonUtils;

public class WDImmersiveHelper {
    /** When the view's window is laid out under the status bar, pads the view (a title bar) down by its height. */
    public static void installToolbar(View toolbar) {
        Activity activity = CommonUtils.findActivity(toolbar);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        boolean underStatusBar = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (underStatusBar) {
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + AppUtil.getStatusHeight(activity),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
    }
}
