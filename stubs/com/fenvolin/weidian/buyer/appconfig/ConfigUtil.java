/* Stand-in for the host app's remote configuration (com.fenvolin.weidian.buyer.appconfig), which no registry serves.
   The configuration server can't be had, so a value comes from a setting instead: getConfig(name, key, default)
   answers the system property <name>.<key> (e.g. kWDBFollowTabConfig.twoColumn), or the caller's default when it
   is unset. The other lookups have no configuration and answer null (the callers then use their built-in values). */
package com.fenvolin.weidian.buyer.appconfig;

import org.json.JSONObject;

public class ConfigUtil {

    public static JSONObject getConfig(String name) {
        return null;
    }

    public static String getConfig(String name, String key, String defaultValue) {
        return System.getProperty(name + "." + key, defaultValue);
    }

    public static String getConfigPay(String name) {
        return null;
    }
}
