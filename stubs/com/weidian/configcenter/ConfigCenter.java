/* Stand-in for the maker's remote config centre (com.weidian.configcenter), an outside service: a plain
   stand-in. No remote config is fetched; instead getConfigSync(context, key, type) answers the system property
   <key> parsed as type with fastjson (e.g. -Dfeed_send_dialog=true, -DpublishConfig={"publish_guide":true}),
   or null when it is unset, so the caller keeps its default. */
package com.weidian.configcenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The config under key, or null when unset. */
    public <T> T getConfigSync(Context context, String key, Class<T> type) {
        String value = System.getProperty(key);
        return value == null ? null : JSON.parseObject(value, type);
    }
}
