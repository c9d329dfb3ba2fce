/*
 * Stand-in for the maker's shop-follow centre (com.jalnelix.android.wdb.business.common.group.collect), which no
 * registry serves: following, unfollowing and special attention go to the gateway (the gateway client stand-in);
 * the callers post the events.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;

import java.util.Collections;
import java.util.Map;

public class ShopCollectControlCenter {
    private static final ShopCollectControlCenter INSTANCE = new ShopCollectControlCenter();

    interface CollectService {
        @ThorApi(name = "collect.collectShop", scope = "ares", version = "1.0")
        void collectShop(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback);

        @ThorApi(name = "collect.cancelCollectShop", scope = "ares", version = "1.0")
        void cancelCollectShop(Map<String, String> request, ThorCallback<SimpleResponse> callback);

        @ThorApi(name = "collect.specialFollowShop", scope = "ares", version = "1.0")
        void specialFollowShop(Map<String, String> request, ThorCallback<Boolean> callback);

        @ThorApi(name = "collect.cancelSpecialFollowShop", scope = "ares", version = "1.0")
        void cancelSpecialFollowShop(Map<String, String> request, ThorCallback<Boolean> callback);
    }

    public static ShopCollectControlCenter getInstance() {
        return INSTANCE;
    }

    private CollectService service() {
        return ThorManager.getInstance().getService(CollectService.class);
    }

    public void collectShop(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback) {
        service().collectShop(request, callback);
    }

    /** showShopClassify: the host app then offers to file the shop in a group; no such dialog here. */
    public void collectShop(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback, boolean showShopClassify) {
        collectShop(request, callback);
    }

    public void cancelShopCollect(String shopId, ThorCallback<SimpleResponse> callback) {
        service().cancelCollectShop(Collections.singletonMap("shopId", shopId), callback);
    }

    public void specialFollowShop(String shopId, ThorCallback<Boolean> callback) {
        service().specialFollowShop(Collections.singletonMap("shopId", shopId), callback);
    }

    public void cancelSpecialFollowShop(String shopId, ThorCallback<Boolean> callback) {
        service().cancelSpecialFollowShop(Collections.singletonMap("shopId", shopId), callback);
    }
}
