/*
 * Fetches the logged-in seller's shop details and stores them as JSON in the file named
 * water_mark_shop. getShopBean reads that file back and clear blanks it. updateShopInfo sends no
 * request when the user is not logged in, is not marked as a shop or has no seller id. Unless
 * forced, it also skips when a stored bean already has a shop id. A failed request leaves the
 * stored copy as it was.
 */
package com.jalnelix.android.wdb.follow.util;

import android.text.TextUtils;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.model.WaterMarkShopBean;
import com.jalnelix.android.wdb.follow.request.BaseShopRequest;
import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

public class WaterMarkShopUtil {
    public static void updateShopInfo(boolean force) {
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        // Without force, a stored bean with a non-empty shopId counts as current and no request is
        // sent.
        if (!force) {
            final WaterMarkShopBean shopBean = getShopBean();
            if (shopBean != null && shopBean.getShop() != null && !TextUtils.isEmpty(shopBean.getShop().shopId)) {
                return;
            }
        }
        LoginResponse userInfo = WdLogin.getInstance().getUserInfo();
        if (userInfo == null || userInfo.infoMap == null) {
            return;
        }
        String isShop = userInfo.infoMap.get("isShop");
        if (TextUtils.isEmpty(isShop)) {
            return;
        }
        // Boolean.parseBoolean accepts only "true" in any letter case; any other value means the
        // user has no shop.
        if (!Boolean.parseBoolean(isShop)) {
            return;
        }
        final String sellerId = WdLogin.getInstance().getSellerId();
        if (TextUtils.isEmpty(sellerId)) {
            return;
        }
        final BaseShopRequest request = new BaseShopRequest();
        // The seller id is used as the shop id of the request.
        request.setShopId(sellerId);
        FollowApiClient.getInstance().requestShopInfo(request, new ThorCallback<WaterMarkShopBean>() {
            @Override
            public void onSuccess(ThorStatus status, WaterMarkShopBean data) {
                onShopInfoLoaded(status, data);
            }

            void onShopInfoLoaded(ThorStatus status, WaterMarkShopBean data) {
                saveShopBean(data);
            }

            @Override
            public void onFailure(ThorException error) {

            }
        });
    }

    /**
     * A bean that serializes to an empty string is not written, so the previous file content
     * stays.
     */
    private static void saveShopBean(WaterMarkShopBean bean) {
        String json = FollowFastJsonConverUtil.ObjectToJsonString(bean);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FileUtil.saveString(AppUtil.getAppContext(), "water_mark_shop", json);
    }

    public static WaterMarkShopBean getShopBean() {
        String cacheContent = FileUtil.loadString(AppUtil.getAppContext(), "water_mark_shop");
        if (TextUtils.isEmpty(cacheContent)) {
            return null;
        } else {
            return FollowFastJsonConverUtil.JsonToObject(cacheContent, WaterMarkShopBean.class);
        }
    }

    public static void clear() {
        // An empty string makes getShopBean return null, just as if nothing had ever been saved.
        FileUtil.saveString(AppUtil.getAppContext(), "water_mark_shop", "");
    }
}
