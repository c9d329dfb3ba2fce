/*
 * Static helpers that turn a follow-feed card model into view state and run the actions behind a
 * card. The create methods only fill event objects. The bind methods read the card's feed, author
 * and current-user data and set text, visibility and listeners, taking the page type from
 * CardActionListener. bindHeaderActions wires the header to showDeleteDialog, which asks for
 * confirmation, sends the delete request through FeedDeleter and reports success back through
 * CardActionListener.onPageChanged. The video helpers share the "video_4g_toast" preference:
 * showMobileDataWarning sets it once the user agrees to play on mobile data, and
 * canPlayWithoutWarning reads it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.follow.view.DynamicMessageZanTestB;
import com.jalnelix.android.wdb.follow.view.FeedCardBottomLayout;
import com.jalnelix.android.wdb.follow.view.FollowCardWatchAdView;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;

/**
 * 动态页卡片相关的工具类
 */
public class FeedCardUtil {

    /**
     * Only builds the event; sending it anywhere is left to the caller.
     */
    public static ShopCollectEvent createShopCollectEvent(String shopId, boolean collect) {
        ShopCollectEvent shopCollectEvent = new ShopCollectEvent();
        shopCollectEvent.collected = collect;
        shopCollectEvent.shopId = shopId;
        return shopCollectEvent;
    }

    public static SpecialCollectEvent createSpecialCollectEvent(String shopUserId, boolean collect) {
        return new SpecialCollectEvent(collect, shopUserId);
    }

    public static UserCollectEvent createUserCollectEvent(String userId, boolean collect) {
        UserCollectEvent userCollectEvent = new UserCollectEvent();
        userCollectEvent.collected = collect;
        userCollectEvent.userId = userId;
        return userCollectEvent;
    }

    /**
     * likeNum is narrowed to int, so a count above Integer.MAX_VALUE wraps; for example 2147483648
     * becomes -2147483648.
     */
    public static FeedTweetEvent createFeedParams(boolean isTweet, String feedId, long likeNum) {
        FeedTweetEvent tweetEvent = new FeedTweetEvent();
        tweetEvent.isTweet = isTweet;
        tweetEvent.feedId = feedId;
        tweetEvent.likeNum = (int) likeNum;
        return tweetEvent;
    }

    /**
     * 更新card的点赞评论栏
     */
    public static void updateBottomLayout(BaseFollowCardFeedBean card, FeedCardBottomLayout layout, DynamicMessageZanTestB dmZanView, CardActionListener cardActionListener) {

        //动态详情页、评论详情页不显示TA的最新评论
        boolean showComment = !card.isFeedDetail(cardActionListener.getPageType()) && !card.isCommentDetail(cardActionListener.getPageType()) && !CommonUtils.isCollectionEmpty(card.feed.comments);
        boolean showShopFeed = card.feed.isShowToShopFeed();

        // card.feed must be non-null. Two flags give four states: comments plus the shop-feed link
        // give COMMENT_SHOP_FEED, only one of them gives COMMENT or TO_SHOP_FEED, and neither
        // gives SPACE. Example: on a feed detail page showComment is false, so a card whose feed
        // shows the shop link ends up TO_SHOP_FEED.
        FeedCardBottomLayout.FeedBottomState state;
        if (showComment && showShopFeed) {
            state = FeedCardBottomLayout.FeedBottomState.COMMENT_SHOP_FEED;
        } else if (showComment) {
            state = FeedCardBottomLayout.FeedBottomState.COMMENT;
        } else if (showShopFeed) {
            state = FeedCardBottomLayout.FeedBottomState.TO_SHOP_FEED;
        } else {
            state = FeedCardBottomLayout.FeedBottomState.SPACE;
        }

        layout.setFeed(card, state);
    }

    /**
     * 上报feed作者和id
     */
    public static void reportFeedAuthor(long feedId, String authorId) {
        // A zero feed id or an empty author id sends nothing.
        if (feedId == 0 || TextUtils.isEmpty(authorId)) {
            return;
        }
        FeedAuthorIdRequest request = new FeedAuthorIdRequest();
        request.feedId = feedId;
        request.authorId = authorId;
        // Both callbacks are empty, so the outcome of the request is ignored and nothing on screen
        // depends on it.
        FollowApiProvider.getFollowApi().addPlayCount(request, new ThorCallback<Object>() {

            @Override
            public void onSuccess(ThorStatus status, Object data) {

            }

            @Override
            public void onFailure(ThorException error) {

            }
        });
    }


    /**
     * 绑定收藏和更多按钮
     */
    public static void bindCollectBtn(FollowMessageCollectBtn collectBtn, FollowMessageCollectBtn.CollectStateListener listener, FollowMessageCollectBtn.MoreClickListener moreClickListener,
                                      BaseFollowCardFeedBean model, CardActionListener cardActionListener) {
        // Shop cards use the shop-collect flag for the collected state; other cards use the
        // follow-user flag. The help-promote, shield and special-follow options all require a shop
        // card. Help-promote also needs canHelpPromote and a non-empty helpPromoteUrl, and shield
        // also needs isShowShield for the current page type. authorInfo, currentUserInfo and feed
        // must be non-null.
        collectBtn.bind(listener,
                FollowMessageCollectBtn.FollowTarget.create(model.authorInfo.shopId, model.authorInfo.authorId))
                .setSpecialFollowed(model.currentUserInfo.isSpecialCollect())
                .setCollected(model.isShopCard() ?
                        model.currentUserInfo.isCollected() : model.currentUserInfo.isFollowUser())
                .setShowHelpOption(model.feed.canHelpPromote && !CommonUtils.isStringEmpty(model.feed.helpPromoteUrl) && model.isShopCard())
                .setOnMoreClickListener(moreClickListener)
                .setShowShieldOption(model.isShowShield(cardActionListener.getPageType()) && model.isShopCard())
                .setShopMode(model.isShopCard())
                .setShowSpecialOption(model.isShopCard());
    }

    public static void bindZanView(DynamicMessageZanTestB zanView, DynamicMessageZanTestB.LikeListener likeListener, BaseFollowCardFeedBean model, CardActionListener listener) {
        if (CommonUtils.isNull(zanView)) {
            return;
        }
        // Only zanView is null-checked; model, its feed, currentUserInfo and authorInfo must all
        // be non-null.
        zanView.setLikeData(model.feed.likeNum, model.feed.likeUsers)
                .setCommentCount(model.feed.commentNum);
        // Only isLike == 1 counts as liked; 0 or any other value shows the not-liked state.
        zanView.setTweetState(model.currentUserInfo.isLike == 1);
        zanView.setLikeParams(likeListener, model.currentUserInfo.isLike == 1,
                String.valueOf(model.feed.feedId), model.authorInfo.authorId);
    }

    /**
     * 绑定店铺所在地
     */
    public static void bindShopLocation(TextView tvShopLocation, BaseFollowCardFeedBean model) {
        String shopLocation = model.authorInfo.shopLocation;
        // An empty or null location hides the view instead of showing the prefix alone.
        if (!TextUtils.isEmpty(shopLocation)) {
            tvShopLocation.setVisibility(View.VISIBLE);
            tvShopLocation.setText("来自" + shopLocation);
        } else {
            tvShopLocation.setVisibility(View.GONE);
        }
    }

    /**
     * 设置店铺和用户的关注关系
     */
    public static void bindShopRelation(TextView tvShopRelation, BaseFollowCardFeedBean model) {
        //用户自己的动态不展示店铺和用户的关注关系
        if (model.isAuthor()) {
            tvShopRelation.setVisibility(View.GONE);
        } else {
            String feedShopRelationDesc = model.currentUserInfo.getFeedShopRelationDesc();
            // Cards by other authors still hide the view when the relation text is empty.
            if (!TextUtils.isEmpty(feedShopRelationDesc)) {
                tvShopRelation.setVisibility(View.VISIBLE);
                tvShopRelation.setText(feedShopRelationDesc);
            } else {
                tvShopRelation.setVisibility(View.GONE);
            }
        }
    }

    public static void bindShowTime(final BaseFollowCardFeedBean card, final TextView tvTime) {
        if (card == null || tvTime == null) {
            return;
        }
        //标签选中时隐藏时间栏
        if (card.isTagSelected) {
            tvTime.setVisibility(View.GONE);
            return;
        }

        long time = 0;
        // A missing time (0 or negative) uses INVISIBLE rather than GONE, so the row keeps its
        // space, while a selected tag collapses it with GONE. The visibility checks skip
        // setVisibility calls that would change nothing.
        if (card.feed.showTime > 0) {//是否有 feed showTime
            time = card.feed.showTime;
        } else {//没有显示时间时占位隐藏
            if (tvTime.getVisibility() != View.INVISIBLE) {
                tvTime.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // The label is computed once against the current clock, so it stays as it is until the
        // card is bound again.
        tvTime.setText(CommonUtils.formatTimeAgo(System.currentTimeMillis(), time));
        if (tvTime.getVisibility() != View.VISIBLE) {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示/隐藏用户信息卡片的上下文操作按钮
     */
    public static void bindHeaderActions(final BaseFollowCardFeedBean model, final View header, final View dynamicHeader, FollowCardWatchAdView followCardWatchAdViewDynamic, final FollowCardWatchAdView followCardWatchAdView, final View tag, final CardActionListener cardActionListener) {
        // Each branch drives its own pair of views: the dynamic header and its ad view when the
        // header is hidden, and the regular header and ad view otherwise. The other pair is left
        // untouched. In both branches the views show only when the value from AuthorityManager
        // equals the card's author id, and a click then opens the delete dialog.
        if (model.isHiddenHeader(cardActionListener.getPageType())) {//隐藏头部的卡片
            if (TextUtils.equals(AuthorityManager.getFenvolinToken(dynamicHeader.getContext()), model.authorInfo.authorId)) {
                dynamicHeader.setVisibility(View.VISIBLE);
                dynamicHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(model, cardActionListener, dynamicHeader.getContext());
                    }
                });

                followCardWatchAdViewDynamic.setVisibility(View.VISIBLE);
                // tag is passed to bindData here and is only hidden in the else branch; it may be
                // null.
                followCardWatchAdViewDynamic.bindData(model,cardActionListener,tag);
            } else {
                dynamicHeader.setVisibility(View.GONE);
                // Clearing the listener matters when the view is reused for another card, so a tap
                // cannot open the delete dialog for a card whose author does not match.
                dynamicHeader.setOnClickListener(null);

                followCardWatchAdViewDynamic.setVisibility(View.GONE);
                if (tag != null) {
                    tag.setVisibility(View.GONE);
                }
            }
        } else {//显示头部的卡片
            if (TextUtils.equals(AuthorityManager.getFenvolinToken(header.getContext()), model.authorInfo.authorId)) {
                header.setVisibility(View.VISIBLE);
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(model, cardActionListener, header.getContext());
                    }
                });

                followCardWatchAdView.setVisibility(View.VISIBLE);
                followCardWatchAdView.bindData(model,cardActionListener,tag);
            } else {
                header.setVisibility(View.GONE);
                header.setOnClickListener(null);

                followCardWatchAdView.setVisibility(View.GONE);
                if (tag != null) {
                    tag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The two buttons swap roles depending on isSelfFeedCpming. When it is true, the body warns
     * that promotion fees are not refunded and is drawn red, the left button deletes and the
     * common button only dismisses. When it is false, the left button is cancel and the common
     * button is OK and deletes. Either way the delete sits on the confirming label.
     */
    public static void showDeleteDialog(final BaseFollowCardFeedBean card, final CardActionListener listener, final Context context) {
        // 删除确认框
        String bodyRes = (card).isSelfFeedCpming()?"此条动态正在推广中，选择删除后推广费用无法退回哦！":
                context.getResources().getString(R.string.wdb_follow_confirm_delete_feed);
        String leftbtnStr = (card).isSelfFeedCpming()?"确认删除":
                context.getResources().getString(R.string.wdb_follow_cancel);
        String bottomBtnStr = (card).isSelfFeedCpming()?"暂不删除":
                context.getResources().getString(R.string.wdb_follow_ok);
        int colorId = (card).isSelfFeedCpming()?
                ContextCompat.getColor(AppUtil.getAppContext(), R.color.wdb_follow_red00):
                ContextCompat.getColor(AppUtil.getAppContext(), R.color.wdb_follow_gray27);
        final CommonDialog dialog = CommonDialog.newInstance();
        dialog.setBodyText(bodyRes)
                .setLeftButtonText(leftbtnStr)
                .setCommonButtonText(bottomBtnStr)
                .setBodyTextColor(context, colorId)
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((card).isSelfFeedCpming()) {
                            dialog.dismiss();
                        }else{
                            // Without a network only a toast is shown and the dialog stays open,
                            // so the user can try again.
                            if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                                ToastManager.appDefaultToast(context);
                            } else {
                                // The click event is logged before the delete request is sent,
                                // whatever the request's result.
                                WDUT.commitClickEvent("feedcard_delete", UtParamsBuilder2.buildUtParams((BaseFeedBean) card, card.getUTPosition()));
                                FeedDeleter.deleteFeed(card.authorInfo.authorId,
                                        String.valueOf(card.feed.feedId),
                                        new ThorCallback<BoolSuccessResult>() {
                                            @Override
                                            public void onSuccess(ThorStatus status, BoolSuccessResult data) {
                                                handleResult(status, data);
                                            }

                                            // A failed request changes nothing and shows nothing;
                                            // the card stays in place.
                                            @Override
                                            public void onFailure(ThorException error) {

                                            }

                                            public void handleResult(ThorStatus status, BoolSuccessResult data) {
                                                // Only a successful result makes the caller update
                                                // the page at this card's position; data must be
                                                // non-null.
                                                if (data.success) {
                                                    listener.onPageChanged(card.getPosition());
                                                }
                                            }
                                        }
                                );

                            }
                        }

                    }
                }).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(card).isSelfFeedCpming()) {
                    dialog.dismiss();
                }else {
                    if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                        ToastManager.appDefaultToast(context);
                    } else {
                        WDUT.commitClickEvent("feedcard_delete", UtParamsBuilder2.buildUtParams((BaseFeedBean) card, card.getUTPosition()));
                        FeedDeleter.deleteFeed(card.authorInfo.authorId,
                                String.valueOf(card.feed.feedId),
                                new ThorCallback<BoolSuccessResult>() {
                                    @Override
                                    public void onSuccess(ThorStatus status, BoolSuccessResult data) {
                                        handleResult(status, data);
                                    }

                                    @Override
                                    public void onFailure(ThorException error) {

                                    }

                                    public void handleResult(ThorStatus status, BoolSuccessResult data) {
                                        if (data.success) {
                                            listener.onPageChanged(card.getPosition());
                                        }
                                    }
                                }
                        );
                        // In this branch the dialog closes right after the request is sent,
                        // without waiting for its result.
                        dialog.dismiss();
                    }
                }
            }
        }).showDialog(context);
    }

    /**
     * 是否允许4G下自动播放
     */
    public static boolean canPlayWithoutWarning() {
        // True on Wi-Fi, with no network at all, or once the user has confirmed mobile-data
        // playback. Example: on mobile data with the preference still false, this returns false.
        return NetWorkChangeUtil.isWifi()||!AppUtil.hasNetWork(AppUtil.getAppContext()) ||
                FileUtil.loadBoolean(AppUtil.getAppContext(), "video_4g_toast", false);
    }

    /**
     * 4g下播放前网络提醒,如果用户允许4g下播放则不会弹框
     */
    public static boolean showMobileDataWarning(final Context context,final MobileDataConfirmListener listener) {
        // Returns true only when it has shown the dialog, that is, when the preference is false
        // and a network is present. With the preference set, or with no network, it returns false
        // and shows nothing. Only the confirming button saves the preference and calls onConfirm;
        // the pause button has no listener here.
        if (!FileUtil.loadBoolean(context, "video_4g_toast", false)) {//4g下默认暂停播放，显示提示框
            if (!AppUtil.hasNetWork(context)) {
                return false;
            }
            CommonDialog.newInstance()
                    .setBodyText("当前为非wifi状态，继续播放将会消耗流量哦！")
                    .setLeftButtonText("暂停播放")
                    .setCommonButtonText("土豪任性")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileUtil.saveBoolean(context, "video_4g_toast", true);
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    }).showDialog(context);
            return true;
        }
        return false;
    }

    /**
     * 无网络时toast提示，始终返回true
     */
    public static boolean checkNetworkAndToast(final Context context) {
        // The result carries no information, so callers cannot branch on it; only the toast
        // reflects an offline state.
        if (!AppUtil.hasNetWork(context)) {
            ToastManager.appDefaultToast(context, R.string.wdb_follow_video_net_error);
        }
        return true;
    }

    /**
     * Called once the user taps the confirming button, after the preference has been saved.
     */
    public interface MobileDataConfirmListener {
        void onConfirm();
    }
}
