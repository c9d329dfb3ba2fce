package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;

/**
 * 收藏商品的分页参数
 */
public class GetFavProductRequest extends FollowBasePageRequest {
}
