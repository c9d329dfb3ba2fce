/*
 * Reads two remote-config switches from kWDBFollowTabConfig. Each switch is on only when its value
 * is exactly "1", and a missing value defaults to "0", which keeps the old layout.
 */
package com.jalnelix.android.wdb.follow.util;

import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;

/**
 * TabStateUtil
 *
 * @description 关注频道的样式开关（远程配置 kWDBFollowTabConfig，未配置时为旧样式）：
 * 双列瀑布流信息流、新的 tab 顺序
 */
public class TabStateUtil {
    private static final String CONFIG = "kWDBFollowTabConfig";

    public static boolean isNewTab() {
        return "1".equals(ConfigUtil.getConfig(CONFIG, "twoColumn", "0"));
    }

    public static boolean isNewTabStyle() {
        return "1".equals(ConfigUtil.getConfig(CONFIG, "tabStyle", "0"));
    }
}
