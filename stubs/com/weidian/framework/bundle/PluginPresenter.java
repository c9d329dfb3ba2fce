/* Stand-in for the maker's plugin framework (com.weidian.framework), which no registry serves: the
   presenter an activity of a plugin bundle forwards its lifecycle to. There is no plugin host here, so it
   passes everything through: the base context and the theme unchanged, nothing to do on each event. */
package com.weidian.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PluginPresenter {

    public PluginPresenter(Activity activity) {
    }

    public Context createContext(Context base) {
        return base;
    }

    public int getTheme(int resId) {
        return resId;
    }

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void startActivityForResult(Intent intent) {
    }
}
