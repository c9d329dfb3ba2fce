/*
 * Declares lookups that return the cached feed bean list for a shop's user id or for a feed id,
 * each from a map of bean lists.
 */
package com.jalnelix.android.wdb.follow.model.biz;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;

import java.util.List;
import java.util.Map;

/**
 * 关注列表动态信息查找
 */
public interface IDynamicMessageBiz {

    List<BaseFeedBean> findDynamicMessageByShopId(String targetUserId, Map<String, List<BaseFeedBean>> feedInfo);

    List<BaseFeedBean> findDynamicMessageByFeedId(String feedId, Map<String, List<BaseFeedBean>> feedInfo);
}
