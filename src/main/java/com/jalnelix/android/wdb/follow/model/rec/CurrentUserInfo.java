/*
 * Viewer state for a recommended entry; unlike VapFeedUserInfo, isLike here is already a boolean.
 */
package com.jalnelix.android.wdb.follow.model.rec;

public class CurrentUserInfo {
    public int isCollectShop;
    public boolean isLike;
    public boolean specialCollect;
    public boolean followUser;
    public String feedShopRelationDesc;
}
