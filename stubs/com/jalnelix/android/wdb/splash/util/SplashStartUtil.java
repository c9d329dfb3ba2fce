/* Stand-in for the host app's splash module (com.jalnelix.android.wdb.splash), which is not part of this
   module: a plain stand-in. The new-user splash where shops are picked is not here; it would record the picks
   with setCollectShopIds (none until then). */
package com.jalnelix.android.wdb.splash.util;

import java.util.ArrayList;
import java.util.List;

public class SplashStartUtil {

    private static final SplashStartUtil INSTANCE = new SplashStartUtil();
    private final List<String> collectShopIds = new ArrayList<>();

    public static SplashStartUtil getInstance() {
        return INSTANCE;
    }

    public List<String> getCollectShopIds() {
        return new ArrayList<>(collectShopIds);
    }

    public void setCollectShopIds(List<String> shopIds) {
        collectShopIds.clear();
        collectShopIds.addAll(shopIds);
    }
}
