/*
 * Updates the collect-shop and special-collect flags on cached feed beans. Each public pair
 * delegates to an update method with true or false. That method takes the list stored under
 * userId, sets the flag on every SupportCollectFeedBean that has currentUserInfo, and returns true
 * only if at least one bean actually changed. A null or empty map, or a missing key, returns
 * false.
 */
package com.jalnelix.android.wdb.follow.model.biz;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.SupportCollectFeedBean;

import java.util.List;
import java.util.Map;

/**
 * 更新动态缓存中的店铺收藏状态
 */
public class CollectShopBizImpl implements ICollectShopBiz {

    @Override
    public boolean collectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId) {
        return updateCollectShopVap(userId, feedByFeedId, true);
    }

    @Override
    public boolean cancelCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId) {
        return updateCollectShopVap(userId, feedByFeedId, false);
    }

    @Override
    public boolean updateCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId,
                                        boolean isCollectShop) {
        if (feedByFeedId != null && !feedByFeedId.isEmpty()) {
            boolean isSuccess = false;
            // The list is looked up with userId as the map key.
            List<BaseFeedBean> list = feedByFeedId.get(userId);
            if (list == null) return false;
            for (BaseFeedBean baseFeedBean : list) {
                if (baseFeedBean instanceof SupportCollectFeedBean) {
                    SupportCollectFeedBean bean = (SupportCollectFeedBean) baseFeedBean;
                    // The collect flag is stored as an int, 1 or 0. Beans already at the target
                    // value are skipped and do not make the result true.
                    if (bean.currentUserInfo != null &&
                            bean.currentUserInfo.isCollectShop != (isCollectShop ? 1 : 0)) {
                        bean.currentUserInfo.isCollectShop = isCollectShop ? 1 : 0;
                        isSuccess = true;
                    }
                }

            }

            return isSuccess;
        }

        return false;
    }

    @Override
    public boolean specialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId) {
        return updateSpecialCollectShopVap(userId, feedByFeedId, true);
    }

    @Override
    public boolean cancelSpecialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId) {
        return updateSpecialCollectShopVap(userId, feedByFeedId, false);
    }

    @Override
    public boolean updateSpecialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId,
                                               boolean isspecialCollect) {
        if (feedByFeedId != null && !feedByFeedId.isEmpty()) {
            boolean isSuccess = false;
            List<BaseFeedBean> list = feedByFeedId.get(userId);
            if (list == null) return false;

            for (BaseFeedBean baseFeedBean : list) {
                if (baseFeedBean instanceof SupportCollectFeedBean) {
                    SupportCollectFeedBean bean = (SupportCollectFeedBean) baseFeedBean;
                    // Same pattern as the collect update, but on the boolean specialCollect flag.
                    // Beans without currentUserInfo are skipped.
                    if (bean.currentUserInfo != null) {
                        if (bean.currentUserInfo.specialCollect != isspecialCollect) {
                            bean.currentUserInfo.specialCollect = isspecialCollect;
                            isSuccess = true;
                        }
                    }

                }

            }

            // False here means the list had no bean whose flag needed changing.
            return isSuccess;
        }

        return false;
    }
}
