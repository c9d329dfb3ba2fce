/* Stand-in for the maker's Weex base library (wdb.android.vdian.com.basewx), which no registry serves: a plain
   stand-in that hands on to the Weex module's stand-in (com.jalnelix.android.wdb.weex.util.WeexConfig). */
package wdb.android.vdian.com.basewx.util;

public class WeexConfig {

    public static String getTotalUrl(String path) {
        return com.jalnelix.android.wdb.weex.util.WeexConfig.getTotalUrl(path);
    }
}
