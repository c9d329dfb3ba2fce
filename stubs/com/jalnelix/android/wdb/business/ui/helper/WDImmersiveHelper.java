/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. Status-bar help for immersive screens. */
package com.jalnelix.android.wdb.business.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WDImmersiveHelper {
    /** When the view's window is laid out under the status bar, pads the view (a title bar) down by its height. */
    public static void installToolbar(View toolbar) {
        Context context = toolbar.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        boolean underStatusBar = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        Resources res = toolbar.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (underStatusBar && id != 0) {
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + res.getDimensionPixelSize(id),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
    }
}
