/* Stand-in for the maker's config-map library (com.jalnelix.android.lib.configmap), which no registry serves:
   a plain stand-in holding the texts that empty and error views show. */
package com.jalnelix.android.lib.configmap;

public class EmptyViewConfig {

    private static final EmptyViewConfig CONFIG = new EmptyViewConfig();

    public String requestErrorText = "加载失败，请稍后重试";
    public String requestErrorHint = "请求失败，请稍后重试";

    public static EmptyViewConfig getConfig() {
        return CONFIG;
    }
}
