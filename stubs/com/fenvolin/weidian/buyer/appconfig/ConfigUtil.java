/* Stand-in for the host app's remote configuration (com.fenvolin.weidian.buyer.appconfig), which no registry serves.
   The configuration server can't be had, so a value comes from a setting instead:
   getConfig(name, key, default) answers the system property <name>.<key> (e.g. -DkWDBFollowTabConfig.twoColumn=1),
   or the caller's default when it is unset; getConfigPay(name) answers the system property <name>
   (e.g. -DwdDynamicRecommendTag=["露营","咖啡"]); getConfig(name) answers it parsed as a JSON object
   (e.g. -DkWDBFollowTitleConfig={"titleType":1}). Unset, those two answer null and the callers use their built-in values. */
package com.fenvolin.weidian.buyer.appconfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {

    public static JSONObject getConfig(String name) {
        String value = System.getProperty(name);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getConfig(String name, String key, String defaultValue) {
        return System.getProperty(name + "." + key, defaultValue);
    }

    public static String getConfigPay(String name) {
        return System.getProperty(name);
    }
}
