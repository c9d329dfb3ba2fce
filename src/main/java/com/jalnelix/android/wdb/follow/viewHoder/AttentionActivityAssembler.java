/*
 * Binds a discount/update feed card into a follow-feed row. prepareContentView looks up the image
 * strip and text content views once, and each inflateContentData call fills the images, the author
 * header and the text. The header has two layouts. A full header shows the avatar, name, shop tag,
 * collect button and publish time. A compact user row shows only the time, used when the adapter's
 * current type hides the header or showAuthHeader is false. All of this relies on state inherited
 * from BaseFollowFeedAssembler (itemData, mAdapter, mContext and the header views), which
 * onShareCallBack also reads to build the share payload.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.view.FeedAttCommodityLayout;
import com.jalnelix.android.wdb.follow.view.FeedDisContentView;
import com.weidian.share.ShareJump;

public class AttentionActivityAssembler extends BaseFollowFeedAssembler<DiscountAndUpdateFeedFlowBeanVap> {

    private FeedDisContentView feedDisContentView;

    private FeedAttCommodityLayout feedAttCommodityLayout;

    public AttentionActivityAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        // These cached views are used by every later bind, so this must have run before
        // inflateContentData.
        feedDisContentView = (FeedDisContentView) contentView.findViewById(R.id.feed_content_view);
        feedAttCommodityLayout = (FeedAttCommodityLayout)contentView.findViewById(R.id.img_content_layout);
    }

    @Override
    public void inflateContentData(int position, View convertView, ViewGroup parent, DiscountAndUpdateFeedFlowBeanVap
            itemData) {
        // These helpers read the inherited itemData field rather than the itemData parameter used
        // on the next line.
        setContentImgs();
        setAuthorInfo();
        // The second argument is true whenever itemData.isFeedDetail reports false for the
        // adapter's current type.
        feedDisContentView.bindFeed(itemData, !itemData.isFeedDetail(mAdapter.getCurrentType()));
    }

    private void setContentImgs() {
        feedAttCommodityLayout.bind(itemData, mAdapter);
    }

    private void setAuthorInfo() {
        // With no author, the avatar, name and their click handlers are cleared and the like
        // button is hidden, so nothing from an earlier bind of this row stays visible.
        if (itemData.authorInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
            userName.setOnClickListener(null);
            functionBtn.setVisibility(View.GONE);
        } else {
            if(!itemData.isHiddenHeader(mAdapter.getCurrentType()) && itemData.showAuthHeader){
                if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                    iconTag.setVisibility(View.VISIBLE);
                    iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
                } else {
                    iconTag.setVisibility(View.GONE);
                }
                userName.setText(itemData.authorInfo.authorName);
                // Caps the name at half the screen width; on a 1080 px wide screen that is 540 px.
                userName.setMaxWidth(Math.round(0.5f * AppUtil.getScreenWidth(mContext)));
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoShopActivity();
                    }
                });

                if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                    avatarIcon.load(itemData.authorInfo.authorLogo);
                } else {
                    avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                }

                FeedCommonUtil.setupCardTime(itemData, publishTime);
                avatarIcon.setVisibility(View.VISIBLE);
                headView.setVisibility(View.VISIBLE);
                userHeadView.setVisibility(View.GONE);
                titleTime.setVisibility(View.GONE);
                // The isHiddenHeader test repeats the enclosing condition, so inside this branch
                // only the author-id comparison decides. The collect button is hidden when the
                // token from AuthorityManager equals the author id.
                if(!itemData.isHiddenHeader(mAdapter.getCurrentType()) &&
                        !TextUtils.equals(AuthorityManager.getFenvolinToken(mContext), itemData.authorInfo.authorId)){
                    // The hint shows for 5000 ms, then isShowCollect is cleared on the bean, so
                    // rebinding the same item later does not show the hint again.
                    if(itemData.isShowCollect){
                        collectMentionIcon.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemData.isShowCollect = false;
                                collectMentionIcon.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                    // 收藏按钮逻辑
                    collectBtn.setVisibility(View.VISIBLE);
                    // Tapping collect hides the hint at once through this callback instead of
                    // waiting for the timer.
                    FeedCommonUtil.setupCollectBtn(collectBtn, itemData, new FeedCommonUtil.CommonCallbackListener() {
                        @Override
                        public void callback() {
                            collectMentionIcon.setVisibility(View.GONE);
                        }
                    }, mAdapter);
                }else {
                    collectBtn.setVisibility(View.GONE);
                }
            }else {//在上游隐藏头部信息，又模拟出一个头部的效果
                // In this layout the time goes into titleTime instead of publishTime, and the
                // collect button's visibility is left untouched.
                avatarIcon.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                userHeadView.setVisibility(View.VISIBLE);
                titleTime.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCardTime(itemData, titleTime);
            }
            // 点赞按钮逻辑
            FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData, mAdapter);

            //地址
            FeedCommonUtil.setupLocation(location, itemData);
            //已点赞
            if (itemData.currentUserInfo.isLike ==1) {
                // Only an isLike value of exactly 1 shows the liked state; any other value shows
                // not liked.
                functionBtn.setTweetState(true);
            } else {
                functionBtn.setTweetState(false);
            }
        }
    }

    @Override
    public void onShareCallBack(int shareType) {
        String desc = itemData.getShareContent();
        String title = itemData.getShareTitle();

        // Only the description gets a default; an empty title is passed on as is.
        if (TextUtils.isEmpty(desc)) {
            desc = mContext.getString(R.string.wdb_follow_share_default_desc);
        }
        // The default description is filled in before the swap, so for type 4 the default text
        // ends up as the title.
        if (shareType == 4) { // 该分享类型下 title 和 desc 互换
            String temp = desc;
            desc = title;
            title = temp;
        }
        // The share image is the first item's image URL, or null when items is null or empty.
        ShareJump.share(AppUtil.getAppContext(),
                title,
                FollowUtil.shareDesc(desc, title , shareType, 1),
                itemData.feed.items != null && itemData.feed.items.size() > 0
                        ? itemData.feed.items.get(0).getImgUrl()
                        : null,
                itemData.feed.shareH5Url,
                shareType,
                "dynamic",
                "",
                itemData.feed.getFeedId());
        // The share click is logged after ShareJump.share returns, with the same base fields as
        // the other feed events.
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
    }
}
