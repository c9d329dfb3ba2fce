/* Stand-in for the maker's business library (com.jalnelix.android.wdb.business.common.util), which no registry
   serves: a plain stand-in that remembers, for this run, the shops whose special-follow notice was shown, so
   each shop's notice is shown once. */
package com.jalnelix.android.wdb.business.common.util;

import java.util.HashSet;
import java.util.Set;

public class ShopSpecialNoticeUtil {

    private static final ShopSpecialNoticeUtil INSTANCE = new ShopSpecialNoticeUtil();

    private final Set<String> noticedShopIds = new HashSet<>();

    public static ShopSpecialNoticeUtil getInstance() {
        return INSTANCE;
    }

    public synchronized boolean checkShowSpecialFollowNotice(String shopId) {
        return !noticedShopIds.contains(shopId);
    }

    public synchronized void addShopId(String shopId) {
        noticedShopIds.add(shopId);
    }
}
