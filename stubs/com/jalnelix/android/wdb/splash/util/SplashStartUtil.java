/* Stand-in for the host app's splash module (com.jalnelix.android.wdb.splash), which is not part of this
   module: a plain stand-in. The new-user splash where shops are picked is not here, so none were picked. */
package com.jalnelix.android.wdb.splash.util;

import java.util.Collections;
import java.util.List;

public class SplashStartUtil {

    private static final SplashStartUtil INSTANCE = new SplashStartUtil();

    public static SplashStartUtil getInstance() {
        return INSTANCE;
    }

    public List<String> getCollectShopIds() {
        return Collections.emptyList();
    }
}
