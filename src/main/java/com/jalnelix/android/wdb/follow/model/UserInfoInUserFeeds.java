/*
 * Three public boolean flags about a feed's user state, each false until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class UserInfoInUserFeeds implements Serializable {
    /*是否点过赞*/
    public boolean isLike;
    /*是否收藏店铺*/
    public boolean isCollectShop;
    /*是否是特别收藏*/
    public boolean specialCollect;
}
