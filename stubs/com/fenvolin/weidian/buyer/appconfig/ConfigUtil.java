/* Stand-in for the host app's remote configuration (com.fenvolin.weidian.buyer.appconfig), which no registry serves.
   The configuration server can't be had, so this plain stand-in has no configuration: each lookup answers the
   caller's default, or null where the caller gives none (the callers then use their built-in values). */
package com.fenvolin.weidian.buyer.appconfig;

import org.json.JSONObject;

public class ConfigUtil {

    public static JSONObject getConfig(String name) {
        return null;
    }

    public static String getConfig(String name, String key, String defaultValue) {
        return defaultValue;
    }

    public static String getConfigPay(String name) {
        return null;
    }
}
