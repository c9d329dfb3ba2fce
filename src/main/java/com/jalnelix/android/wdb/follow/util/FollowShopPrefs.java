/*
 * Keeps per-shop values in one private SharedPreferences file, each keyed by a prefix plus the
 * shop id: the last visit time under visit_ and the special-follow flag under special_. Callers
 * write the visit times. The singleton registers itself with WDMessager when it is created, so
 * special-follow changes arrive through onShopSpecialCollect. Reads fall back to defaults when a
 * key is absent.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * FollowShopPrefs
 *
 * @description 常逛店铺的本地记录：进店时间（当天进过店后不再显示新动态数）与特别关注的店铺
 */
public class FollowShopPrefs {
    private static final String VISIT = "visit_";
    private static final String SPECIAL = "special_";
    private static FollowShopPrefs instance;

    private final SharedPreferences prefs;

    private FollowShopPrefs() {
        prefs = AppUtil.getAppContext().getSharedPreferences("wdb_follow_shop_prefs", Context.MODE_PRIVATE);
        WDMessager.getInstance().register(this);
    }

    public static synchronized FollowShopPrefs getInstance() {
        if (instance == null) {
            instance = new FollowShopPrefs();
        }
        return instance;
    }

    public void recordVisitTime(String shopId, long time) {
        prefs.edit().putLong(VISIT + shopId, time).apply();
    }

    public boolean shouldShowFeedNum(String shopId) {
        // A shop that was never visited reads 0, the epoch, which is not today, so its count is
        // shown. After recordVisitTime with a time from today, this returns false until the date
        // changes.
        return !DateUtils.isToday(prefs.getLong(VISIT + shopId, 0));
    }

    public boolean isSpecialShop(String shopId) {
        return prefs.getBoolean(SPECIAL + shopId, false);
    }

    public void clear() {
        // Visit times and special-follow flags share the file, so both are removed together.
        prefs.edit().clear().apply();
    }

    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollect(WDMessage message) {
        Object value = message.getValue();
        if (value instanceof SpecialCollectEvent) {
            SpecialCollectEvent event = (SpecialCollectEvent) value;
            // Event values of any other type are ignored, so only a SpecialCollectEvent can change
            // the stored flag.
            prefs.edit().putBoolean(SPECIAL + event.shopId, event.specialCollected).apply();
        }
    }
}
