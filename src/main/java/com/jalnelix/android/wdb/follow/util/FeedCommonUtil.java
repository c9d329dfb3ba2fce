/*
 * Static helpers that bind a feed card's views (inline comments, like button, follow button,
 * location, time, and delete and promotion controls) from a BaseFollowCardFeedBean. They also turn
 * like, follow and special-follow changes into event objects and adapter updates. A change on the
 * follow button writes the new state back into the bean, reports a click event through WDUT and
 * posts an event through WDMessager; the update methods apply events of those types to a feed
 * adapter. Deleting a feed goes through a confirmation dialog, a network check and a server call
 * before the adapter drops the row. The remaining helpers cover the publish-success local
 * broadcast, Wi-Fi-only autoplay and the mobile-data warning.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.BaseFeedFlowAdapter;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.view.DynamicMessageZanTestB;
import com.jalnelix.android.wdb.follow.view.FeedCommentInListView;
import com.jalnelix.android.wdb.follow.view.FollowCardWatchAdView;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;

public class FeedCommonUtil {

    /**
     * Packs a like change into a FeedTweetEvent: isTweet is the new liked state and likeNum is the
     * count to show for feedId.
     */
    public static FeedTweetEvent obtainTweetEvent(boolean isTweet, String feedId, int likeNum) {
        FeedTweetEvent feedTweetEvent = new FeedTweetEvent();
        feedTweetEvent.isTweet = isTweet;
        feedTweetEvent.feedId = feedId;
        feedTweetEvent.likeNum = likeNum;
        return feedTweetEvent;
    }

    public static ShopCollectEvent obtainCollectEvent(String shopId, boolean isCollect) {
        ShopCollectEvent shopCollectEvent = new ShopCollectEvent();
        shopCollectEvent.collected = isCollect;
        shopCollectEvent.shopId = shopId;
        return shopCollectEvent;
    }

    public static SpecialCollectEvent obtainSpecialCollectEvent(String shopId, boolean specialCollectShop){
        return new SpecialCollectEvent(specialCollectShop, shopId);
    }

    /**
     * Forwards a like event to the adapter with -1 as the position argument; a null adapter or
     * event makes this a no-op.
     */
    public static void updateTweet(BaseFeedFlowAdapter adapter, FeedTweetEvent event) {
        if (adapter != null && event != null) {
            adapter.updateTweet(event, -1);
        }
    }

    /**
     * Exceptions thrown while the adapter applies the new comment count are caught and printed, so
     * a failure here never reaches the caller.
     */
    public static void updateComment(BaseFeedFlowAdapter adapter, FeedMessageCommentNum feedMessageCommentNum) {
        try {
            if (feedMessageCommentNum != null && adapter != null) {
                adapter.updateCommentNum(feedMessageCommentNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses collectShop or cancelCollectShop from the event's collected flag, passing -1 as the
     * position; nulls are ignored.
     */
    public static void updateCollect(BaseFeedFlowAdapter adapter, ShopCollectEvent shopCollectEvent) {
        if (shopCollectEvent != null && adapter != null) {
            if (shopCollectEvent.collected) {
                adapter.collectShop(shopCollectEvent.shopId, -1);
            } else {
                adapter.cancelCollectShop(shopCollectEvent.shopId, -1);
            }
        }
    }

    /**
     * Same routing as updateCollect for the special-follow state.
     */
    public static void updateSpecialCollect(BaseFeedFlowAdapter adapter, SpecialCollectEvent specialCollectEvent){
        if(specialCollectEvent != null && adapter != null){
            if(specialCollectEvent.specialCollected){
                adapter.specialCollectShop(specialCollectEvent.shopId, -1);
            }else{
                adapter.cancelSpecialCollectShop(specialCollectEvent.shopId, -1);
            }
        }
    }

    /**
     * 非详情页且有留言时显示留言列表
     *
     * @return 返回是否有留言
     */

    public static boolean setupFeedComments(BaseFollowCardFeedBean followFeedBean, FeedCommentInListView feedCommentInListView,
                                            DynamicMessageZanTestB functionBtn, IDynamicOperationAdapter mAdapter) {
        boolean hasComment = false;
        // Shows inline comments only when the adapter's current type is neither feed detail nor
        // comment detail and the feed has at least one comment. The bean, its feed, both views and
        // mAdapter must be non-null.
        if (!followFeedBean.isFeedDetail(mAdapter.getCurrentType()) && !followFeedBean.isCommentDetail(mAdapter.getCurrentType()) && followFeedBean.feed.comments != null && !followFeedBean.feed.comments.isEmpty()) {
            // With the comment list below it, the action row's bottom padding shrinks to 5dp; the
            // else branch restores 18dp. Left, top and right padding are kept.
            functionBtn.setPadding(functionBtn.getPaddingLeft(), functionBtn.getPaddingTop(), functionBtn.getPaddingRight(), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),5f));
            feedCommentInListView.setVisibility(View.VISIBLE);
            // commentNum is passed alongside the list, so the view receives the total count
            // separately from the comments carried in the feed.
            feedCommentInListView.setComments(followFeedBean.feed.comments, followFeedBean.feed.commentNum);
            hasComment = true;
        } else {
            feedCommentInListView.setVisibility(View.GONE);
            functionBtn.setPadding(functionBtn.getPaddingLeft(), functionBtn.getPaddingTop(), functionBtn.getPaddingRight(), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),18f));
        }
        return hasComment;
    }


    public static void addPlayCount(long feedId, String authId) {
        // Nothing is reported for feed id 0 or an empty author id.
        if (feedId == 0 || TextUtils.isEmpty(authId)) return;
        FeedAuthorIdRequest playCountRequest = new FeedAuthorIdRequest();
        playCountRequest.feedId = feedId;
        playCountRequest.authorId = authId;
        // Both callbacks are empty, so success and failure are equally silent to the caller.
        ThorService.getAresThorServer().addPlayCount(playCountRequest, new ThorCallback<Object>() {
            @Override
            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable Object o) {
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
            }
        });
    }

    public static void setupCollectBtn(FollowMessageCollectBtn collectBtn, final BaseFollowCardFeedBean itemData,
                                       final CommonCallbackListener callbackListener, final IDynamicOperationAdapter mAdapter) {
        // The FollowTarget built below seeds the button with the bean's current follow and
        // special-follow state. The listener methods then keep the bean in step with the user's
        // changes.
        collectBtn.bind(new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onCollectChanged(boolean isCollected) {
                // Written back into the bean so that a rebind of this card shows the new state.
                itemData.currentUserInfo.isCollectShop = isCollected ? 1 : 0;
                NullMap<String, String> sameCustomParams = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                // followType is "0" for follow and "1" for unfollow; focusType below uses the same
                // encoding.
                sameCustomParams.put("followType", isCollected ? "0" : "1");
                WDUT.commitClickEvent("feedcard_follow", sameCustomParams);

                if(callbackListener != null){
                    callbackListener.callback();
                }

                // Posts a ShopCollectEvent keyed by the author's shop id, the event type that
                // updateCollect applies to an adapter.
                WDMessager.getInstance().post("shop_collect_from_Shop", obtainCollectEvent(itemData.authorInfo.shopId, isCollected));
            }

            @Override
            public void onShieldChanged(boolean isShield) {
                // Only shielding is acted on: the adapter is asked to shield the shop at this
                // item's position and a click event is sent. An unshield change does nothing.
                if(isShield) {
                    if (mAdapter != null) {
                        mAdapter.shieldShop(itemData.authorInfo.shopId, itemData.getPosition());
                    }
                    NullMap<String, String> sameCustomParams = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                    // Inside this branch isShield is true, so blockType is always "0".
                    sameCustomParams.put("blockType", isShield ? "0" : "1");
                    WDUT.commitClickEvent("feedcard_block", sameCustomParams);
                }
            }

            @Override
            public void onSpecialChanged(boolean isSpecialCollected) {
                itemData.currentUserInfo.specialCollect = isSpecialCollected;
                NullMap<String, String> sameCustomParams = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                sameCustomParams.put("focusType", isSpecialCollected ? "0" : "1");
                WDUT.commitClickEvent("feedcard_focus", sameCustomParams);

                // Posts a SpecialCollectEvent, the event type that updateSpecialCollect applies to
                // an adapter.
                WDMessager.getInstance().post("shop_special_collect", obtainSpecialCollectEvent(itemData.authorInfo.shopId, isSpecialCollected));
            }
        }, FollowMessageCollectBtn.FollowTarget.create(itemData.authorInfo.shopId, itemData.authorInfo.authorId,
                itemData.currentUserInfo.isCollected(), itemData.currentUserInfo.isSpecialCollect()));

        // mAdapter must be non-null here; its current type decides whether the shield option is
        // offered.
        collectBtn.setShowShieldOption(itemData.isShowShield(mAdapter.getCurrentType()));
    }

    public static void setupTweetBtn(DynamicMessageZanTestB functionBtn, DynamicMessageZanTestB.LikeListener listener,
                                     BaseFollowCardFeedBean followCardFeedBean, IDynamicOperationAdapter mAdapter) {
        functionBtn.setLikeData(followCardFeedBean.feed.likeNum,followCardFeedBean.feed.likeUsers);
        // An isLike of 1 means liked; any other value, including 0, shows the not-liked state.
        if (followCardFeedBean.currentUserInfo.isLike == 1) {
            functionBtn.setTweetState(true);
        } else {
            functionBtn.setTweetState(false);
        }
        // Same liked test as above, plus the feed id as a string and the author id, or null when
        // authorInfo is absent.
        functionBtn.setLikeParams(listener,
                followCardFeedBean.currentUserInfo.isLike != 1 ? false : true,
                String.valueOf(followCardFeedBean.feed.feedId),
                followCardFeedBean.authorInfo == null ? null : followCardFeedBean.authorInfo.authorId);
    }

    public static void setupLocation(TextView tvLocation, BaseFollowCardFeedBean itemData) {
        // Hidden when authorInfo is null or its location is empty. Otherwise "来自" is prefixed, so
        // "杭州" shows as "来自杭州".
        String shopLocation = itemData.authorInfo == null ? null : itemData.authorInfo.shopLocation;
        if (!TextUtils.isEmpty(shopLocation)) {
            tvLocation.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("来自").append(shopLocation);
            tvLocation.setText(builder.toString());
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    public static void setupCardTime(BaseFollowCardFeedBean itemData, TextView tvTime) {
        if (itemData != null && tvTime != null) {
            // A card shown under a selected tag hides its time with GONE, before showTime is
            // checked.
            if(itemData.isTagSelected){
                tvTime.setVisibility(View.GONE);
                return;
            }
            long showTime = itemData.feed.showTime;
            // A non-positive showTime keeps the view's space with INVISIBLE so the row layout does
            // not shift. Visibility is set only when it differs from the current value.
            if (showTime <= 0) {
                if (tvTime.getVisibility() != View.INVISIBLE) {
                    tvTime.setVisibility(View.INVISIBLE);
                }
            } else {
                // The interval is computed against the current clock, so it is only as fresh as
                // the last bind.
                String dateInterval = FollowUtil.getInterval(System.currentTimeMillis(), showTime);
                tvTime.setText(dateInterval);
                if (tvTime.getVisibility() != View.VISIBLE) {
                    tvTime.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void setupCardDelete(final BaseFollowCardFeedBean itemData, final View delView, final View userDelView,
                                       final FollowCardWatchAdView userWatchLayout, final FollowCardWatchAdView watchLayout, final View adCpmView, final IDynamicOperationAdapter mAdapter) {
        // Promoted ad feeds hide every delete and promotion control in both header layouts.
        if (itemData.isCpmingAdFeed()) {
            delView.setVisibility(View.GONE);
            userDelView.setVisibility(View.GONE);
            watchLayout.setVisibility(View.GONE);
            userWatchLayout.setVisibility(View.GONE);
            if (adCpmView != null) {
                adCpmView.setVisibility(View.GONE);
            }
        } else if (itemData.isHiddenHeader(mAdapter.getCurrentType())) {
            // The card counts as the signed-in user's own when the stored token equals the author
            // id; only then is delete offered and the promotion view bound. This branch serves
            // header-hidden layouts and uses the user-specific views.
            if (itemData.authorInfo != null && TextUtils.equals(AuthorityManager.getFenvolinToken(userDelView.getContext()), itemData.authorInfo.authorId)) {
                userDelView.setVisibility(View.VISIBLE);
                userDelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDynamic(itemData, mAdapter, userDelView.getContext());
                    }
                });
                userWatchLayout.setVisibility(View.VISIBLE);
                userWatchLayout.bindData(itemData, mAdapter, adCpmView);
            } else {
                userDelView.setVisibility(View.GONE);
                // Clearing the listener matters for reused views: a view bound earlier to the
                // user's own feed would otherwise still delete that feed.
                userDelView.setOnClickListener(null);
                userWatchLayout.setVisibility(View.GONE);
                if (adCpmView != null) {
                    adCpmView.setVisibility(View.GONE);
                }
            }
        } else {
            // Same ownership test for the normal header layout, using delView and watchLayout.
            if (itemData.authorInfo != null && TextUtils.equals(AuthorityManager.getFenvolinToken(delView.getContext()), itemData.authorInfo.authorId)) {
                delView.setVisibility(View.VISIBLE);
                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDynamic(itemData, mAdapter, delView.getContext());
                    }
                });
                watchLayout.setVisibility(View.VISIBLE);
                watchLayout.bindData(itemData, mAdapter, adCpmView);
            } else {
                delView.setVisibility(View.GONE);
                delView.setOnClickListener(null);
                watchLayout.setVisibility(View.GONE);
                if (adCpmView != null) {
                    adCpmView.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void deleteDynamic(final BaseFollowCardFeedBean itemData, final IDynamicOperationAdapter mAdapter, final Context mContext) {
        String deleteBodyText = "";
        // For the user's own feed that is being promoted, the body carries a warning and the
        // button roles swap: the left button deletes and the common button only closes. For other
        // feeds the common button deletes and the left button cancels.
        if (itemData.isSelfFeedCpming()) {
            deleteBodyText = "此条动态正在做推广，确认删除吗？";
        } else {
            deleteBodyText = mContext.getResources().getString(R.string.wdb_follow_confirm_delete_feed);
        }

        String deleteLeftButtonText = "";
        if (itemData.isSelfFeedCpming()) {
            deleteLeftButtonText = "确认删除";
        } else {
            deleteLeftButtonText = mContext.getResources().getString(R.string.wdb_follow_cancel);
        }

        String deleteCommonButtonText = "";
        if (itemData.isSelfFeedCpming()) {
            deleteCommonButtonText = "暂不删除";
        } else {
            deleteCommonButtonText = mContext.getResources().getString(R.string.wdb_follow_ok);
        }

        final CommonDialog commonDialog = CommonDialog.newInstance();
        commonDialog.setBodyText(deleteBodyText)
                .setLeftButtonText(deleteLeftButtonText)
                .setCommonButtonText(deleteCommonButtonText)
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a promoted feed this is the "暂不删除" button, so it only closes the
                        // dialog.
                        if (itemData.isSelfFeedCpming()) {
                            commonDialog.dismiss();
                            return;
                        }
                        // Without a network connection a default toast is shown, and no click
                        // event or request is sent.
                        if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                            ToastManager.appDefaultToast(mContext);
                            return;
                        }

                        WDUT.commitClickEvent("feedcard_delete", FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition()));

                        // The row is removed only when the server reports success. On failure or a
                        // false result the card stays and nothing is shown.
                        ProfileNetworkManager.deleteDynamicMessage(itemData.authorInfo.authorId, String.valueOf(itemData.feed.feedId), new ThorCallback<BoolSuccessResult>() {
                            @Override
                            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable final BoolSuccessResult feedDeleteResultVAP) {
                                if (feedDeleteResultVAP != null && feedDeleteResultVAP.success) {
                                    // Deletes by the position stored in the bean, so that position
                                    // must still match the row when the response arrives.
                                    mAdapter.deleteOneDynamicMessage(itemData.getPosition());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull ThorException e) {
                            }
                        });
                    }
                })
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button deletes only for a promoted feed. It runs the same
                        // network check, click event and request as the common button, then
                        // dismisses the dialog right after issuing the request.
                        if (itemData.isSelfFeedCpming()) {
                            if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                                ToastManager.appDefaultToast(mContext);
                                return;
                            }

                            WDUT.commitClickEvent("feedcard_delete", FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition()));

                            ProfileNetworkManager.deleteDynamicMessage(itemData.authorInfo.authorId, String.valueOf(itemData.feed.feedId), new ThorCallback<BoolSuccessResult>() {
                                @Override
                                public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable final BoolSuccessResult feedDeleteResultVAP) {
                                    if (feedDeleteResultVAP != null && feedDeleteResultVAP.success) {
                                        mAdapter.deleteOneDynamicMessage(itemData.getPosition());
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull ThorException e) {
                                }
                            });
                            commonDialog.dismiss();
                        } else {
                            // For feeds that are not promoted, the left button is cancel and only
                            // closes.
                            commonDialog.dismiss();
                        }
                    }
                })
                .showDialog(mContext);
    }

    public interface CommonCallbackListener{
        void callback();
    }

    public static void sendAddFeedSuccessBroadcast() {
        // Nothing is sent when no LocalBroadcastManager is available.
        LocalBroadcastManager localBroadcastManager = FollowUtil.getLocalBroadcastManager();
        if (localBroadcastManager != null) {
            Intent intent = new Intent();
            // Receivers registered with the local broadcast manager for this action and the
            // default category learn that a feed was published.
            intent.setAction("com.android.action.publish.success");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(AppUtil.getAppContext().getPackageName());
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * 处于非wifi环境，视频不能自动播放
     * */
    public static boolean canAutoPlay(){
        // Autoplay is allowed only on Wi-Fi; any other connection, or none, returns false.
        return NetWorkChangeUtil.isWifi();
    }

    /**
     * Returns true when it has just shown the warning, so the caller should wait for the callback
     * before playing. False means the warning was already accepted and playback can go on.
     */
    public static boolean show4GWifiDialog(final Context context, @Nullable final CommonCallbackListener commonCallbackListener){
        // The "video_4g_toast" flag is written only when the user taps "土豪任性" to continue.
        // Choosing "暂停播放" leaves it false, so the dialog appears again next time.
        final boolean hasShow4GToast = FileUtil.loadBoolean(context, "video_4g_toast", false);
        if(!hasShow4GToast) {
            CommonDialog.newInstance()
                    .setBodyText("当前为非wifi状态，继续播放将会消耗流量哦！")
                    .setLeftButtonText("暂停播放")
                    .setCommonButtonText("土豪任性")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileUtil.saveBoolean(context, "video_4g_toast", true);
                            if (commonCallbackListener != null) {
                                commonCallbackListener.callback();
                            }
                        }
                    })
                    .showDialog(context);
            return true;
        }
        return false;
    }

    public static boolean returnIfHasNet(Context context) {
        // Offline, this shows the network error toast and returns false; otherwise it returns
        // true.
        if (!AppUtil.hasNetWork(context)) {
            ToastManager.appDefaultToast(context, R.string.wdb_follow_video_net_error);
            return false;
        }
        return true;
    }
}
