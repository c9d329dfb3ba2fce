/*
 * Paging request for user feeds that adds ad and shop-extension flags, a first-request timestamp,
 * user, source and author ids, and a list of type codes.
 */
package com.jalnelix.android.wdb.follow.request;

import java.util.List;

public class ReqGetUserFeedsParam extends FollowBasePageRequest {

    public boolean insertAd;
    public boolean needShopExtensionInfo;
    /**
     * Boxed Long, so it stays null rather than 0 when unset.
     */
    public Long firstReqTimestamp;
    public String userId;
    public String sourceName;

    public List<Integer> types;
    public String authorId;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isInsertAd() {
        return insertAd;
    }

    public void setInsertAd(boolean insertAd) {
        this.insertAd = insertAd;
    }

    public boolean isNeedShopExtensionInfo() {
        return needShopExtensionInfo;
    }

    public void setNeedShopExtensionInfo(boolean needShopExtensionInfo) {
        this.needShopExtensionInfo = needShopExtensionInfo;
    }
}
