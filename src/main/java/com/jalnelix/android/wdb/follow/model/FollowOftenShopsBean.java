/*
 * Carries the often-visited shops feed and orders a shop list for display. Sorting puts shops with
 * specialCollect first, then shops with a non-empty tag, then, among tagged shops, those that
 * FollowShopPrefs marks as special. Ties keep their relative order because Collections.sort is
 * stable.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.android.wdb.follow.util.FollowShopPrefs;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FollowOftenShopsBean extends BaseFeedBean {
    public List<HistoryBaseShopInfo> shopList;

    public FollowOftenShopsBean() {
        super(FOLLOW_FEED_OFTEN_SHOPS);
    }

    /*
     排序规则：
     1.他人置顶靠前
     2.有数字/标签显示的靠前
     3.都有显示时，特别关注的店铺靠前
     */

    public List<HistoryBaseShopInfo> getSortList(List<HistoryBaseShopInfo> shopList) {
        // Null or empty input is returned as is. Otherwise the given list, not the shopList field,
        // is sorted in place and returned; a pair with a null entry compares as 0.
        if (shopList == null || shopList.isEmpty()) {
            return shopList;
        }
        Collections.sort(shopList, new Comparator<HistoryBaseShopInfo>() {
            @Override
            public int compare(HistoryBaseShopInfo first, HistoryBaseShopInfo second) {
                if (first != null && second != null) {
                    if (first.specialCollect && !second.specialCollect) return -1; // 他人置顶
                    if (!first.specialCollect && second.specialCollect) return 1;
                    if (!TextUtils.isEmpty(first.dynamicNum) && TextUtils.isEmpty(second.dynamicNum)) return -1;
                    if (TextUtils.isEmpty(first.dynamicNum) && !TextUtils.isEmpty(second.dynamicNum)) return 1;
                    if (!TextUtils.isEmpty(first.dynamicNum) && !TextUtils.isEmpty(second.dynamicNum)) {
                        // Reached only when both tags are non-empty, and both entries need a
                        // non-null baseShop here. Example: for two tagged shops where only the
                        // second is special, the result is 1, so the second moves ahead.
                        if (FollowShopPrefs.getInstance().isSpecialShop(first.baseShop.shopId) && !FollowShopPrefs.getInstance().isSpecialShop(second.baseShop.shopId)) return -1;
                        if (!FollowShopPrefs.getInstance().isSpecialShop(first.baseShop.shopId) && FollowShopPrefs.getInstance().isSpecialShop(second.baseShop.shopId)) return 1;
                    }
                }
                return 0;
            }
        });
        return shopList;
    }
}
