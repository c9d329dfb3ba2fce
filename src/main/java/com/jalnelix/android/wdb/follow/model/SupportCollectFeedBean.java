/*
 * Feed entry carrying author info, current user info and two collect flags, with equality based on
 * both info objects.
 */
package com.jalnelix.android.wdb.follow.model;

public class SupportCollectFeedBean extends BaseFeedBean {
    public VapFeedShopInfoBean authorInfo;
    public VapFeedUserInfo currentUserInfo;
    //有权限收藏店铺 isShowCollect值为true
    public boolean isShowCollect = false;
    //收藏没有权限默认为true
    public boolean isCollsped = true;

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof SupportCollectFeedBean) {
            SupportCollectFeedBean bean = (SupportCollectFeedBean) o;
            // If all four info references on both sides are null, the two beans are equal.
            if (currentUserInfo == null && bean.currentUserInfo == null && authorInfo == null && bean.authorInfo == null) {
                return true;
            }
            //当前用户信息不相等
            if (currentUserInfo == null || !currentUserInfo.equals(bean.currentUserInfo)) {
                return false;
            }
            // 作者信息信息不相等
            if (authorInfo == null || !authorInfo.equals(bean.authorInfo)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否是店铺卡片，区分商品卡片
     *
     * @return
     */
    public boolean isShopCard() {
        // Calls authorInfo directly, so authorInfo must be set before this is used.
        return authorInfo.isSellerCard();
    }

}
