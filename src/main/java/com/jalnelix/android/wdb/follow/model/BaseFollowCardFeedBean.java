/*
 * Generic card wrapper that pairs a header with a typed feed body T. The promotion checks read
 * promotionText, promotionUrl and promotionStatus from the feed, and each returns false when feed
 * is null. equals identifies cards by feed id alone, while equalsByContent also requires the
 * feed's deep equals and the parent's equals.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.login.WdLogin;

import unnamed.CommonUtils;

/**
 * 支持 收藏的 Feed
 *
 * <p>
 * 这个是关注页的Feed Bean
 */
public class BaseFollowCardFeedBean<T extends BaseFeedContent> extends SupportCollectFeedBean {

    private FeedHeaderBean header;

    public T feed;

    public T getFeed() {
        return feed;
    }

    public void setFeed(T feed) {
        this.feed = feed;
    }

    public FeedHeaderBean getHeader() {
        return header;
    }

    public void setHeader(FeedHeaderBean header) {
        this.header = header;
    }

    public boolean isAuthor() {
        // Requires a login, a non-empty user id and a match with the inherited
        // authorInfo.authorId.
        return WdLogin.getInstance().isLogin()
                && !TextUtils.isEmpty(WdLogin.getInstance().getUserId())
                && WdLogin.getInstance().getUserId().equals(authorInfo.authorId);
    }

    public boolean isOpenCpm(){
       // Both the promotion text and the promotion URL must be non-empty.
       return feed!=null && !TextUtils.isEmpty(feed.promotionText) && !TextUtils.isEmpty(feed.promotionUrl);
    }

    public boolean isSelfFeedCpming(){
        // Status 1 is the promoting state given in BaseFansTopBean; 0 means promotion is still
        // possible.
        return feed!=null && feed.promotionStatus==1;
    }

    public boolean isCpmingAdFeed() {
        // True for an entry with a non-empty dataTypeTitle that is also in promotion status 1.
        return isAd() && isSelfFeedCpming();
    }

    public boolean toCheckPromotionCondition(){
        return feed!=null && feed.promotionStatus==0;
    }

    /**
     * 是否已经被添加到店铺feed流
     */
    public boolean isDynamicAdd() {
        return  !CommonUtils.isNull(feed) && feed.isShowToShopFeed();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BaseFollowCardFeedBean)) {
            return false;
        }
        BaseFollowCardFeedBean cardBean = (BaseFollowCardFeedBean) o;
        // Only feedId is compared, so cards whose content was edited still match; a null feed on
        // either side gives false.
        return cardBean.feed != null && feed != null &&
                cardBean.feed.feedId == feed.feedId;
    }

    public boolean equalsByContent(BaseFollowCardFeedBean cardBean) {
        if (cardBean == null) {
            return false;
        }
        return cardBean.feed != null && feed != null &&
                cardBean.feed.equals(feed) && super.equals(cardBean);
    }
}
