/*
 * Extends the shared feed list result with the author info and user info of a user's feed page and
 * a server timestamp. The two info fields are package-private and are reached through their
 * getters and setters.
 */
package com.jalnelix.android.wdb.follow.model;

public class RespGetUserFeedsResult extends BaseFeedListData {

    VapFeedShopInfoBean authorInfo;
    UserInfoInUserFeeds userInfo;
    public long serverTimestamp;

    public UserInfoInUserFeeds getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoInUserFeeds userInfo) {
        this.userInfo = userInfo;
    }

    public VapFeedShopInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(VapFeedShopInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }
}
