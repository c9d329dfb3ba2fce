package com.jalnelix.android.wdb.follow.request;

/**
 * 以店铺Id请求的参数（特别关注引导、相似店铺推荐）
 */
public class FollowBaeShopIdRequest extends BaseShopRequest {
}
