/*
 * Eagerly created singleton that forwards product-selection requests to FollowApiClient. The
 * overload is picked at compile time from the request's type. The caller's callback is passed
 * straight through, so results and errors come from FollowApiClient.
 */
package com.jalnelix.android.wdb.follow.manager;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.GetFavProductRequest;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;

/**
 * 选商品页面的请求：交给 FollowApiClient
 */
public class FollowRequestManager {
    private static final FollowRequestManager INSTANCE = new FollowRequestManager();

    public static FollowRequestManager getInstance() {
        return INSTANCE;
    }

    public void execute(ItemRiskRequest request, ThorCallback<ItemRiskBean> callback) {
        FollowApiClient.getInstance().checkItemRisk(request, callback);
    }

    public void execute(GetFavProductRequest request, ThorCallback<FavProductBean> callback) {
        FollowApiClient.getInstance().getFavProducts(request, callback);
    }
}
