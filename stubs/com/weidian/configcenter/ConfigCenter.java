/* Stand-in for the maker's remote config centre (com.weidian.configcenter), an outside service: a plain
   stand-in. No remote config is fetched, so every key is unset and the caller keeps its default. */
package com.weidian.configcenter;

import android.content.Context;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The config under key, or null when unset (always, here). */
    public <T> T getConfigSync(Context context, String key, Class<T> type) {
        return null;
    }
}
