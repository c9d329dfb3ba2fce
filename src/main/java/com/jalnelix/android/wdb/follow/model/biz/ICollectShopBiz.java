/*
 * Contract for setting the shop collect and special-collect flags in a cached feed map; each
 * boolean result reports whether any cached bean changed.
 */
package com.jalnelix.android.wdb.follow.model.biz;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;

import java.util.List;
import java.util.Map;

/**
 * 店铺收藏状态更新
 */
public interface ICollectShopBiz {
    /**
     * 收藏店铺
     */
    boolean collectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId);

    /**
     * 取消收藏店铺
     */
    boolean cancelCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId);

    /**
     * General form that the collect and cancel methods reduce to: true marks the shop as
     * collected, false clears it.
     */
    boolean updateCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId, boolean
            isCollectShop);

    /**
     * Special-collect counterpart of collectShopVap, setting the flag to true.
     */
    boolean specialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId);

    /**
     * 取消special订阅
     */
    boolean cancelSpecialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId);

    /**
     * General form behind the special-collect pair, taking the target flag value.
     */
    boolean updateSpecialCollectShopVap(String userId, Map<String, List<BaseFeedBean>> feedByFeedId,
                                        boolean isspecialCollect);

}
