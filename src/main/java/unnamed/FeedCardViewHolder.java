/*
 * Binds one feed card in a list: it finds the shared header, like, collect, ad and bottom views
 * once, then fills them from each item's data on every bind. initViews lets subclasses build the
 * content area, wires the click and state listeners, and creates the view config that later gates
 * which sections appear. Bind stores the item and card listener first, lets the subclass bind its
 * content, then runs the update methods in a fixed order so that the ad state can hide the time,
 * relation and action views the earlier steps showed. The listeners read the item held at click
 * time, write like, follow and collapse state back into it, and report clicks to tracking and the
 * messenger.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedParam;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedResult;
import com.jalnelix.android.wdb.follow.util.FollowShareHelper;
import com.jalnelix.android.wdb.follow.view.DynamicMessageZanTestB;
import com.jalnelix.android.wdb.follow.view.FeedCardBottomLayout;
import com.jalnelix.android.wdb.follow.view.FollowCardWatchAdView;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.view.FollowTweetAnimationView;
import com.jalnelix.android.wdb.follow.viewHolder.FeedViewHolderConfig;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public abstract class FeedCardViewHolder<ItemDataType extends BaseFollowCardFeedBean> extends BaseItemViewHolder<ItemDataType> {

    protected WdImageView avatarIcon;
    protected WdImageView iconTag;
    protected ImageView collectInfoTag;
    protected TextView userName;
    protected TextView location;
    protected TextView publishTime;
    protected TextView deleteMessage;
    protected TextView shopRelationDesc;
    protected View userInfoView;
    protected FollowCardWatchAdView watchAdView;
    /**
     * Used instead of publishTime and deleteMessage when the header is hidden for the current page
     * type, because the time then moves to the head time row.
     */
    protected TextView userPublishTime;
    protected TextView userDeleteMessage;

    /**
     * Shown only when the header is hidden for the page type, and hidden whenever the user info
     * row is shown.
     */
    protected View headTime;
    protected FollowCardWatchAdView myWatchAdView;

    protected DynamicMessageZanTestB functionBtn;
    /**
     * Built once in bindFunctionViews and handed to functionBtn on every bind by the zan binding
     * helper. It stays null when the layout has no function button.
     */
    protected DynamicMessageZanTestB.LikeListener functionBtnListener;
    protected FollowMessageCollectBtn collectBtn;
    protected FollowMessageCollectBtn.CollectStateListener collectBtnListener;
    /**
     * Runs the promotion check when the collect button's more action is clicked. Like the collect
     * listener, it is only created when the layout has a collect button.
     */
    protected FollowMessageCollectBtn.MoreClickListener promoteListener;
    protected FeedCardBottomLayout bottomLayout;
    protected FollowTweetAnimationView tweetAnimationView;
    protected MoreTextView contentTextView;

    /**
     * Created once in initViews from the overridable factory and read on every bind to decide
     * which sections are shown.
     */
    protected FeedViewHolderConfig viewHolderConfig;


    protected WdImageView activityImage;

    /**
     * Optional ad views. Layouts without adCloseView skip all ad handling in updateAdState.
     */
    private View adCpmFirstShowView;
    private ImageView adIconTag;
    private View adCloseView;

    public FeedCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The order matters: content views and shared views are found first, and the config must exist
     * before initContentView and before any bind, because the update methods read it.
     */
    @Override
    public void initViews(View itemView) {
        ViewGroup contentLayout = (ViewGroup) itemView.findViewById(R.id.card_content_layout);
        createContentView(contentLayout);

        bottomLayout = (FeedCardBottomLayout) itemView.findViewById(R.id.ll_bottom_layout);

        bindHeaderViews(itemView);

        bindCollectViews(itemView);

        bindFunctionViews(itemView);

        bindAdViews(itemView);

        viewHolderConfig = createViewHolderConfig();

        initContentView(itemView);
    }


    private void bindHeaderViews(View itemView) {
        activityImage = (WdImageView) itemView.findViewById(R.id.activity_image);
        // Converts 6dp to pixels so that only the top two corners of the activity banner are
        // rounded.
        float avatarRadius = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6.0F);
        activityImage.setCornersRadius(avatarRadius, avatarRadius, 0f, 0f);

        avatarIcon = (WdImageView) itemView.findViewById(R.id.avatar_icon);
        iconTag = (WdImageView) itemView.findViewById(R.id.icon_tag);
        collectInfoTag = (ImageView) itemView.findViewById(R.id.collect_info_tag);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        contentTextView = (MoreTextView) itemView.findViewById(R.id.baby_desc);
        userInfoView = itemView.findViewById(R.id.user_info);
        watchAdView = (FollowCardWatchAdView) itemView.findViewById(R.id.wdb_follow_watch_ad_layout);
        publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        deleteMessage = (TextView) itemView.findViewById(R.id.wdb_delete_message);
        shopRelationDesc = (TextView) itemView.findViewById(R.id.shop_relation_desc);

        headTime = itemView.findViewById(R.id.head_time); //头部时间

        myWatchAdView = (FollowCardWatchAdView) itemView.findViewById(R.id.wdb_follow_my_watch_ad_layout);
        userPublishTime = (TextView) itemView.findViewById(R.id.user_publish_time);
        userDeleteMessage = (TextView) itemView.findViewById(R.id.user_delete_message);

        location = (TextView) itemView.findViewById(R.id.wdb_location);

        userInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInfoClick();
            }
        });
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless the item has a header with a redirect URL. Only then
                // is the click tracked and the URL opened.
                if (CommonUtils.isNull(itemData.getHeader())) {
                    return;
                }
                if (CommonUtils.isNull(itemData.getHeader().getRedirectUrl())) {
                    return;
                }
                WDUT.trackClickEvent("activity_tag_card");
                Nav.from(AppUtil.getAppContext()).toUri(itemData.getHeader().getRedirectUrl());
            }
        });
    }

    private void bindFunctionViews(View itemView) {
        functionBtn = (DynamicMessageZanTestB) itemView.findViewById(R.id.wdb_function_btn);
        // Without a function button, the like and share setup is skipped, so functionBtnListener
        // and tweetAnimationView stay null. updateFunctionButton and updateAuthorInfo check for
        // this.
        if (functionBtn == null) {
            return;
        }

        tweetAnimationView = (FollowTweetAnimationView) itemView.findViewById(R.id.tweet_animation_view);

        functionBtnListener = new DynamicMessageZanTestB.LikeListener() {
            @Override
            public void onLikeChanged(boolean isLike) {
                // Updates the item before redrawing. The pre-increment or pre-decrement stores the
                // new count and passes it to the button, so a count of 4 becomes 5 on like and 3
                // on unlike. Unlike removes the current login user's icon from likeUsers.
                if (isLike) {
                    itemData.currentUserInfo.isLike = 1;
                    itemData.feed.addUserIcon();
                    functionBtn.setLikeData(++itemData.feed.likeNum, itemData.feed.likeUsers);
                } else {
                    itemData.currentUserInfo.isLike = 0;
                    itemData.feed.delUserIcon(WdLogin.getInstance().getUserId());
                    functionBtn.setLikeData(--itemData.feed.likeNum, itemData.feed.likeUsers);
                }

                // Params are built after the state change, so praiseType reports the new value:
                // "1" after a like and "0" after an unlike.
                final NullMap params = UtParamsBuilder2.buildUtParams(itemData, itemData.getUTPosition());
                params.put("praiseType", "" + itemData.currentUserInfo.isLike);
                WDUT.commitClickEvent("feedcard_praise", params);

                // Broadcasts the change with the feed id as a string and the updated like count,
                // so other screens can update the same feed.
                WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCardUtil.createFeedParams(isLike, String.valueOf(itemData.feed.feedId),
                        itemData.feed.likeNum));
            }

            @Override
            public void onAnimationEnd() {
                // The tweet animation starts only after the like animation ends. updateAuthorInfo
                // hides it again on the next bind.
                tweetAnimationView.show();
            }
        };
        functionBtn.setFunctionBtnListener(new DynamicMessageZanTestB.FunctionListener() {
            @Override
            public void onShareClick(View view) {
                FollowShareHelper.share(context, itemData);
                WDUT.commitClickEvent("feedcard_share", UtParamsBuilder2.buildUtParams(itemData, getPositionText()));
            }

            @Override
            public void onCommentClick(View view) {
                FeedCardViewHolder.this.onCommentClick();
            }
        });
    }

    private void bindCollectViews(View itemView) {
        collectBtn = (FollowMessageCollectBtn) itemView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        // Without a collect button, none of the collect, shield, special or promote listeners are
        // created, and promoteListener stays null.
        if (collectBtn == null) {
            return;
        }
        collectBtnListener = new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onCollectChanged(boolean isCollectShop) {
                NullMap params = UtParamsBuilder2.buildUtParams(itemData, itemData.getUTPosition());
                // followType is "0" when the user starts following and "1" when the user stops.
                params.put("followType", isCollectShop ? "0" : "1");
                WDUT.commitClickEvent("feedcard_follow", params);
                // Buyer cards store a boolean user follow and post a user event keyed by author
                // id. Shop cards store 1 or 0 in isCollectShop and post a shop event keyed by shop
                // id.
                if (itemData.authorInfo.isBuyerCard()) {
                    itemData.currentUserInfo.followUser = isCollectShop;
                    WDMessager.getInstance().post("user_collect", FeedCardUtil.createUserCollectEvent(itemData.authorInfo.authorId, isCollectShop));
                } else {
                    itemData.currentUserInfo.isCollectShop = isCollectShop ? 1 : 0;
                    WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(itemData.authorInfo.shopId, isCollectShop));
                }
            }

            @Override
            public void onShieldChanged(boolean isShield) {
                // Only a shield being turned on is handled. The card listener gets the shop id and
                // the card's position, and the block is then tracked.
                if (!isShield) {
                    return;
                }
                if (listener != null) {
                    listener.onCardEvent(itemData.authorInfo.shopId, itemData.getPosition());
                }
                NullMap params = UtParamsBuilder2.buildUtParams(itemData, itemData.getUTPosition());
                params.put("blockType", isShield ? "0" : "1");
                WDUT.commitClickEvent("feedcard_block", params);
            }

            @Override
            public void onSpecialChanged(boolean isSpecialCollect) {
                itemData.currentUserInfo.specialCollect = isSpecialCollect;

                NullMap params = UtParamsBuilder2.buildUtParams(itemData, itemData.getUTPosition());
                params.put("focusType", isSpecialCollect ? "0" : "1");
                WDUT.commitClickEvent("feedcard_focus", params);

                WDMessager.getInstance().post("shop_special_collect", FeedCardUtil.createSpecialCollectEvent(itemData.authorInfo.shopId, isSpecialCollect));
            }
        };

        promoteListener = new FollowMessageCollectBtn.MoreClickListener() {
            @Override
            public void onMoreClick(View v) {
                // No request is sent when the feed is missing or has no help-promote URL.
                if (CommonUtils.isNull(itemData.feed)) {
                    return;
                }

                if (TextUtils.isEmpty(itemData.feed.helpPromoteUrl)) {
                    return;
                }

                CheckPromotionFeedParam param = new CheckPromotionFeedParam();
                param.setFeedId(itemData.feed.getFeedId());
                param.setAuthorId(itemData.authorInfo.authorId);
                // The server decides whether this feed may be promoted for the author. Navigation
                // happens only in the success callback.
                FollowApiProvider.getFollowApi().checkBuyerPromotionCondition(param, new ThorCallback<CheckPromotionFeedResult>() {
                    @Override
                    public void onSuccess(ThorStatus status, CheckPromotionFeedResult data) {
                        handlePromoteResult(status, data);
                    }

                    // Called only from onSuccess and ignores the status. A null result is dropped
                    // silently.
                    public void handlePromoteResult(ThorStatus thorStatus, final CheckPromotionFeedResult checkPromotionFeedResult) {
                        if (checkPromotionFeedResult == null) {
                            return;
                        }

                        if (checkPromotionFeedResult.canPromote) {
                            SimpleArrayMap extraParams = new SimpleArrayMap();
                            // Adds whether the current user is a seller to the promote URL, and
                            // the same final URL is both tracked and opened.
                            extraParams.put("isSeller", String.valueOf(AuthorityManager.isWeidianSeller(context)));
                            String addParam = Urls.addParam(itemData.feed.helpPromoteUrl, extraParams);

                            NullMap params = UtParamsBuilder2.buildUtParams(itemData);
                            params.put("url", addParam);
                            WDUT.commitClickEvent("feedcard_help_promote", params);

                            Nav.from(context).toUri(addParam);
                        } else {
                            String message = "该动态暂时不允许推广";
                            // A fixed fallback message is shown unless the server sends a
                            // non-empty failReason.
                            if (!TextUtils.isEmpty(checkPromotionFeedResult.failReason)) {
                                message = checkPromotionFeedResult.failReason;
                            }
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), message);
                        }
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                    }
                });
            }
        };
    }

    private void bindAdViews(View itemView) {
        adCpmFirstShowView = itemView.findViewById(R.id.ad_cpm_first_show_view);
        adIconTag = (ImageView) itemView.findViewById(R.id.ad_icon_tag);
        adCloseView = itemView.findViewById(R.id.ad_close);
        if (adCloseView != null) {
            adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the older params builder and removes the adsk key before the close is
                    // tracked.
                    NullMap params = UtParamsBuilder.buildUtParams(itemData);
                    params.remove("adsk");
                    WDUT.commitClickEvent("adfeed_close", params);
                    // remember when the ad card was closed
                    FileUtil.saveLong(context, "follow_cpm_card_close_key", System.currentTimeMillis());
                    // After the close time is saved, the card listener is told the position of the
                    // closed card.
                    listener.onPageChanged(itemData.getPosition());
                }
            });
        }
    }

    /**
     * Final, so subclasses bind their content only through bindData. A null item or feed returns
     * at once and leaves the views showing the previous item.
     */
    @Override
    public final void bind(int position, View itemView, ViewGroup parent, ItemDataType itemData, CardActionListener listener) {
        if (itemData == null || itemData.feed == null) {
            return;
        }

        // The listener and item must be stored before bindData and the update methods, because all
        // of them and the click handlers read these fields.
        this.listener = listener;
        setPosition(position);
        this.itemData = itemData;
        bindData(position, itemView, parent, itemData);

        updateHeaderImage();
        updateAuthorInfo();
        updateTime();
        updateLocation();
        updateRelation();
        updateDeleteAndWatch();
        updateDescription();
        updateFunctionButton();
        updateBottomLayout();

        // Must run last, because for ad feeds it hides the publish time, watch view, delete
        // message and relation text that the earlier updates may have made visible.
        updateAdState();
    }
    
    public void updateBottomLayout() {
        if (bottomLayout == null) {
            return;
        }
        if (viewHolderConfig.isShowBottom()) {
            FeedCardUtil.updateBottomLayout(itemData, bottomLayout, functionBtn, listener);
            // In comment state, the bottom layout's comment entry opens comments the same way as
            // the comment button. The click listener is set again on each bind.
            if (bottomLayout.isCommentState()) {
                bottomLayout.getFeedCommentInListView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentClick();
                    }
                });
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void updateAdState() {
        if (adCloseView == null) {
            return;
        }
        // Non-ad feeds only hide the ad tag and close button. The other header views keep whatever
        // the earlier updates set.
        if (!itemData.isCpmingAdFeed()) {
            adIconTag.setVisibility(View.GONE);
            adCloseView.setVisibility(View.GONE);
            return;
        }

        publishTime.setVisibility(View.GONE);
        watchAdView.setVisibility(View.GONE);
        deleteMessage.setVisibility(View.GONE);
        shopRelationDesc.setVisibility(View.GONE);
        if (adCpmFirstShowView != null) {
            adCpmFirstShowView.setVisibility(View.GONE);
        }
        adIconTag.setVisibility(View.VISIBLE);
        adCloseView.setVisibility(View.VISIBLE);
    }

    private void updateHeaderImage() {
        // With no header or header image, the banner is cleared and hidden, so a recycled card
        // does not keep the previous item's image.
        if (CommonUtils.isNull(itemData.getHeader()) || CommonUtils.isNull(itemData.getHeader().getImage())) {
            activityImage.clear().setVisibility(View.GONE);
        } else {
            activityImage.load(itemData.getHeader().getImage()).setVisibility(View.VISIBLE);
        }
    }

    private void updateAuthorInfo() {
        if (tweetAnimationView != null) {
            tweetAnimationView.hide();
        }

        // A missing author clears the avatar and name and hides the collect button. The visibility
        // of the user info row and head time is left as it was.
        if (itemData.authorInfo == null) {
            avatarIcon.setImageDrawable(null);
            userName.setText("");
            if (collectBtn != null) {
                collectBtn.setVisibility(View.GONE);
            }
        } else {
            // A hidden header for this page type swaps the user info row for the head time row.
            // The same check sends the time to userPublishTime in updateTime.
            if (itemData.isHiddenHeader(listener.getPageType())) {
                userInfoView.setVisibility(View.GONE);
                headTime.setVisibility(View.VISIBLE);
            } else {
                userInfoView.setVisibility(View.VISIBLE);
                headTime.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                    iconTag.setVisibility(View.VISIBLE);
                    iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
                } else {
                    iconTag.setVisibility(View.GONE);
                }

                userName.setText(itemData.authorInfo.authorName);
                // Caps the name at half the screen width, for example 540px on a 1080px-wide
                // screen.
                int maxWidth = Math.round(AppUtil.getScreenWidth(context) * 0.5f);
                userName.setMaxWidth(maxWidth);
                if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                    avatarIcon.load(itemData.authorInfo.authorLogo);
                } else {
                    avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                }
            }

            // no collect button for a hidden header or the user's own feed
            if (itemData.isHiddenHeader(listener.getPageType()) || TextUtils.equals(AuthorityManager.getFenvolinToken(context), itemData.authorInfo.authorId)) {
                collectBtn.setVisibility(View.GONE);
            } else {
                collectBtn.setVisibility(View.VISIBLE);
                // The collect button is filled only when shown here. updateCollectButton can still
                // hide it if the config turns the collect button off.
                updateCollectButton();
            }
        }
    }

    public void updateTime() {
        // When time is turned off, both time views are hidden, because either one may have been
        // used by an earlier bind.
        if (!viewHolderConfig.isShowTime()) {
            userPublishTime.setVisibility(View.GONE);
            publishTime.setVisibility(View.GONE);
            return;
        }

        if (itemData.isHiddenHeader(listener.getPageType())) {
            FeedCardUtil.bindShowTime(itemData, userPublishTime);
        } else {
            FeedCardUtil.bindShowTime(itemData, publishTime);
        }
    }


    public void updateFunctionButton() {
        if (functionBtn == null) {
            return;
        }
        // When the config turns the button off, it is only hidden, and its data and listener are
        // not refreshed.
        if (viewHolderConfig.isShowFunBtn()) {
            FeedCardUtil.bindZanView(functionBtn, functionBtnListener, itemData, listener);
        } else {
            functionBtn.setVisibility(View.GONE);
        }
    }

    public void updateLocation() {
        if (location == null) {
            return;
        }
        if (!viewHolderConfig.isShowLocation()) {
            location.setVisibility(View.GONE);
            return;
        }
        FeedCardUtil.bindShopLocation(location, itemData);
    }

    public void updateRelation() {
        if (shopRelationDesc == null) {
            return;
        }
        if (!viewHolderConfig.isShowRelation()) {
            shopRelationDesc.setVisibility(View.GONE);
            return;
        }
        FeedCardUtil.bindShopRelation(shopRelationDesc, itemData);
    }

    public void updateCollectButton() {
        if (collectBtn == null) {
            return;
        }

        if (viewHolderConfig.isShowCollectBtn()) {
            FeedCardUtil.bindCollectBtn(collectBtn, collectBtnListener, promoteListener, itemData, listener);
        } else {
            collectBtn.setVisibility(View.GONE);
        }
    }

    public void updateDeleteAndWatch() {
        // Each optional view is checked for null and hidden, so that layouts without some of these
        // views still work. Otherwise all five views go to one helper that decides what each
        // shows.
        if (!viewHolderConfig.isShowDeleteAndWatch()) {
            if (!CommonUtils.isNull(deleteMessage)) {
                deleteMessage.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNull(userDeleteMessage)) {
                userDeleteMessage.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNull(myWatchAdView)) {
                myWatchAdView.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNull(watchAdView)) {
                watchAdView.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNull(adCpmFirstShowView)) {
                adCpmFirstShowView.setVisibility(View.GONE);
            }
            return;
        }
        FeedCardUtil.bindHeaderActions(itemData, deleteMessage,
                userDeleteMessage, myWatchAdView, watchAdView, adCpmFirstShowView, listener);
    }

    /**
     * True when the item has a feed with non-empty text or a non-empty tag. buildContentText
     * relies on this to call trim on feedContent when there is no tag.
     */
    protected boolean hasContent() {
        return itemData.feed != null && (!TextUtils.isEmpty(itemData.feed.feedContent) || !TextUtils.isEmpty(itemData.feed.tag));
    }

    protected void updateDescription() {
        if (contentTextView == null) {
            return;
        }
        if (!hasContent()) {
            contentTextView.getShowTextView().setText("");
            contentTextView.setVisibility(View.GONE);
        } else {
            // Passes the item's stored collapse state, and the listener below writes changes back,
            // so each item keeps its expanded or collapsed state when the card is reused.
            contentTextView.setText(buildContentText(itemData.feed), itemData.isCollsped);
            // The link movement method lets the tag span receive clicks. Turning off long-click
            // keeps a long press on the text from doing anything.
            contentTextView.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
            contentTextView.getShowTextView().setLongClickable(false);
            contentTextView.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(boolean isCollapsed) {
                    itemData.isCollsped = isCollapsed;
                }
            });
            contentTextView.changeCollapsed(true);
            contentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when there is no content. The result is three placeholder spaces if the feed is
     * pinned, then the formatted tag text if there is a tag, then the trimmed feed text.
     */
    protected SpannableStringBuilder buildContentText(final BaseFeedContent content) {
        if (!hasContent()) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String emptySpace = "";
        if (content.isShowTop()) {
            // placeholder text that the top icon is drawn over
            emptySpace = "   ";
            SpannableString baby = new SpannableString(emptySpace);
            Drawable drawable = context.getResources().getDrawable(R.drawable.wdb_follow_tw_top);
            // The image span needs explicit bounds, so the drawable's own size is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            VerticalCenteredImageSpan span = new VerticalCenteredImageSpan(drawable, 1);
            // The span covers indices 0 to 2, which are the first two of the three spaces. The
            // third space stays plain text after the icon.
            baby.setSpan(span, 0, baby.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(baby);
        }

        String referenceTagContent = "";
        if (!TextUtils.isEmpty(content.tag)) {
            // The tag is put into a string resource template. The feed text follows it, or nothing
            // if the text is empty.
            referenceTagContent = String.format(context.getResources().getString(R.string.wdb_follow_reference_tag_text), content.tag);
            ssb.append(referenceTagContent);
            ssb.append(TextUtils.isEmpty(content.feedContent) ? "" : content.feedContent.trim());
        } else {
            ssb.append(content.feedContent.trim());
        }

        // The clickable tag span starts after the placeholder. For a pinned feed whose formatted
        // tag is 6 characters long, it covers indices 3 to 9, and without the pin it covers 0 to
        // 6.
        if (!TextUtils.isEmpty(referenceTagContent)) {
            ssb.setSpan(new TagClickableSpan(content.tag, context.getResources().getColor(R.color.wdb_follow_feed_tag_color), new TagClickableSpan.TagClickListener() {
                @Override
                public void onTagClicked() {
                    NullMap params = UtParamsBuilder2.buildUtParams(itemData, getPositionText());
                    params.put("tagName", content.tag);
                    WDUT.commitClickEvent("feedcard_topic", params);
                }
            }), emptySpace.length(), emptySpace.length() + referenceTagContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public void onCommentClick() {
        // On a page that is not a comment detail, the click is tracked and the comment detail page
        // opens with the author id, feed id and position. On a comment detail page, it posts a
        // reply message instead.
        if (!itemData.isCommentDetail(listener.getPageType())) {
            WDUT.commitClickEvent("feedcard_comment", UtParamsBuilder2.buildUtParams(itemData, getPositionText()));
            HashMap params = new HashMap();
            params.put("shop_id", itemData.authorInfo.authorId);
            params.put("feed_id", itemData.feed.feedId + "");
            params.put("positionIndex", getPositionText());

            WDBRoute.feedCommentDetail(AppUtil.getAppContext(), params);
        } else {
            WDMessager.getInstance().post("feed_comment_call_reply");
        }
    }

    /**
     * Returns early when no item or author is bound. Shop cards open the shop page, and all other
     * cards open the buyer profile.
     */
    protected void onUserInfoClick() {
        if (itemData == null || itemData.authorInfo == null) {
            return;
        }
        if (itemData.isShopCard()) {
            openShopDetail();
        } else {
            openBuyerProfile();
        }
    }

    /**
     * Routes to the seller_profile page with the author id as userId.
     */
    public void openBuyerProfile() {
        WDUT.commitClickEvent("buyerfeed_buyer", UtParamsBuilder2.buildUtParams(itemData));
        HashMap map = new HashMap(1);
        map.put("userId", itemData.authorInfo.authorId);
        RouteUtils.route(context, RouteUtils.getRouteURL("seller_profile", map));
    }

    public void openShopDetail() {
        // The shop id and the item's adsk go into the route params, and the click is then tracked
        // with the card position.
        Map params = new NullMap();
        params.put("shop_id", itemData.authorInfo.shopId);
        params.put("adsk", itemData.adsk);
        WDBRoute.shopDetail(AppUtil.getAppContext(), params);
        WDUT.commitClickEvent("feedcard_shop", UtParamsBuilder2.buildUtParams(itemData, getPositionText()));
    }

    /**
     * The item id and adsk come from the caller, while the spoor comes from the bound item. The
     * click is tracked with the item id added to the card's params.
     */
    public void openGoodsDetail(String itemId, String adsk) {
        Map params = new NullMap();
        params.put("product_id", itemId);
        params.put("spoor", itemData.spoor);
        params.put("adsk", adsk);
        WDBRoute.goodsDetail(AppUtil.getAppContext(), params);

        NullMap utParams = UtParamsBuilder2.buildUtParams(this.itemData);
        utParams.put("itemId", itemId);
        WDUT.commitClickEvent("feedcard_pic_item", utParams);
    }

    /**
     * Called once from initViews. Subclasses override it to return a config that turns sections
     * off for their card type.
     */
    protected FeedViewHolderConfig createViewHolderConfig() {
        return new FeedViewHolderConfig();
    }

    /**
     * Called first in initViews with the card's content container, before any shared views are
     * found.
     */
    public abstract View createContentView(ViewGroup contentLayout);

    /**
     * Runs on every bind after itemData and listener are set and before the shared update methods.
     */
    public abstract void bindData(int position, View itemView, ViewGroup parent, ItemDataType itemData);

    /**
     * Runs last in initViews, after the view config exists, so it can read viewHolderConfig.
     */
    public abstract void initContentView(View itemView);

}
