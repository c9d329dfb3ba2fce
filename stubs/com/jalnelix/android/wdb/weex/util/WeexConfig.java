/* Stand-in for the maker's Weex module (com.jalnelix.android.wdb.weex), which no registry serves: a plain
   stand-in. There is no Weex engine here; a Weex page is named by the app's own scheme (weidianbuyer://wdb, as
   the module's routes are) with the page's path, for the router to open. */
package com.jalnelix.android.wdb.weex.util;

public class WeexConfig {

    public static String getTotalUrl(String path) {
        return "weidianbuyer://wdb" + (path == null ? "" : path);
    }
}
