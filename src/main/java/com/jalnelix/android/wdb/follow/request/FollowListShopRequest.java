/*
 * Serializable request body holding a list of shop ids.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;
import java.util.List;

/**
 * 批量获取店铺信息
 *
 */
public class FollowListShopRequest implements Serializable {

    public List<String> shopIds;
}
