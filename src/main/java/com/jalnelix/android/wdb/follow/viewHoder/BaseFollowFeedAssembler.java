/*
 * Base for follow-feed card holders: it binds the shared card parts (author header,
 * like/share/comment bar, inline comments, delete and watch rows, and the closable ad marker) and
 * hands card-specific parts to subclasses. FeedViewHolder's constructor calls prepareView, which
 * finds the shared views, builds the like listener and click handlers, then calls
 * prepareContentView. The final inflateData stores itemData, lets inflateContentData fill the
 * body, then applies delete/watch state, comments and ad-card settings in that order. Handlers
 * read the itemData field when fired, so they act on the card last bound, and share results come
 * back through onShare to onShareCallBack.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.DynamicMessageZanTestB;
import com.jalnelix.android.wdb.follow.view.FeedCommentInListView;
import com.jalnelix.android.wdb.follow.view.FollowCardWatchAdView;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.view.FollowTweetAnimationView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.login.WdLogin;
import com.weidian.share.view.ShareDialog;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注信息流的基础model
 */
public abstract class BaseFollowFeedAssembler<ItemDataType extends BaseFollowCardFeedBean> extends FeedViewHolder<ItemDataType>
        implements ShareDialog.OnShareListener {
    /**
     * Used for card removal, the current list type and comment setup; it stays null with the
     * one-argument constructor, so the ad close button and comment routing need the two-argument
     * one.
     */
    protected IDynamicOperationAdapter mAdapter;
    protected Context mContext;


    /**
     * Overlay revealed when the like animation ends and hidden again on every bind.
     */
    protected FollowTweetAnimationView mTweetAnimationView;
    /**
     * Built once in prepareView; it updates the bound itemData's like state and count and
     * broadcasts the change.
     */
    protected DynamicMessageZanTestB.LikeListener mTweedCallbackListener;


//    公共的属性

    protected WdImageView avatarIcon;
    protected WdImageView iconTag;
    protected ImageView collectMentionIcon; //收藏 被提及后出现
    protected TextView userName;
    protected DynamicMessageZanTestB functionBtn;
    protected FollowMessageCollectBtn collectBtn;
    protected FeedCommentInListView feedCommentInListView;
    protected MoreTextView babyDesc;

    private View adCpmView;
    protected TextView publishTime;
    protected TextView deleteMessage; // 删除 删除自己

    //上面头布局，ad卡片时 头部显示
    protected View headView;
    protected FollowCardWatchAdView watchLayout;

    //下面头布局
    protected View userHeadView; //下面用户头布局
    protected TextView location; //位置
    protected TextView titleTime; //发布时间
    protected FollowCardWatchAdView userWatchLayout; //别人看了自己广告
    protected TextView userDelete; //删除 删除别人

    /**
     * 补充的ad cpm 卡片
     */

    private View adCloseView;
    private TextView adIconTag;


    /**
     * prepareView has already run inside super(itemView) when this body executes, so mContext is
     * still null there; it is only read later, from handlers and binding.
     */
    public BaseFollowFeedAssembler(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * As above, and also keeps the adapter that card removal, comment routing and the ad close
     * button call into.
     */
    public BaseFollowFeedAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
        mContext = itemView.getContext();
    }

    @Override
    public void prepareView(final View contentView) {
        //结构化layout
        avatarIcon = (WdImageView) contentView.findViewById(R.id.avatar_icon);
        iconTag = (WdImageView) contentView.findViewById(R.id.icon_tag);
        collectMentionIcon = (ImageView) contentView.findViewById(R.id.collect_info_tag);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        functionBtn = (DynamicMessageZanTestB) contentView.findViewById(R.id.wdb_function_btn);
        collectBtn = (FollowMessageCollectBtn) contentView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        feedCommentInListView = (FeedCommentInListView) contentView.findViewById(R.id.ll_comment_in_feed);
        babyDesc = (MoreTextView) contentView.findViewById(R.id.baby_desc);
        adCpmView = contentView.findViewById(R.id.ad_cpm_first_show_view);

        headView = contentView.findViewById(R.id.user_info);
        watchLayout = (FollowCardWatchAdView) contentView.findViewById(R.id.wdb_follow_watch_ad_layout);
        publishTime = (TextView) contentView.findViewById(R.id.publish_time);
        deleteMessage = (TextView) contentView.findViewById(R.id.wdb_delete_message);

        userHeadView = contentView.findViewById(R.id.head_time);
        userWatchLayout = (FollowCardWatchAdView) contentView.findViewById(R.id.wdb_follow_my_watch_ad_layout);
        titleTime = (TextView) contentView.findViewById(R.id.user_publish_time);
        userDelete = (TextView) contentView.findViewById(R.id.user_delete_message);
        location = (TextView) contentView.findViewById(R.id.wdb_location);
        mTweetAnimationView = (FollowTweetAnimationView) contentView.findViewById(R.id.tweet_animation_view);

        mTweedCallbackListener = new DynamicMessageZanTestB.LikeListener() {
            @Override
            public void onLikeChanged(boolean isTweet) {
                // Liking marks the user as liking, adds their avatar and pre-increments likeNum,
                // so a count of 5 is shown as 6; unliking removes the logged-in user's avatar and
                // decrements.
                if (isTweet) {//点赞
                    itemData.currentUserInfo.isLike = 1;
                    itemData.feed.addUserIcon();
                    functionBtn.setLikeData(++itemData.feed.likeNum, itemData.feed.likeUsers);
                } else {//取消点赞
                    itemData.currentUserInfo.isLike = 0;
                    itemData.feed.delUserIcon(WdLogin.getInstance().getUserId());
                    functionBtn.setLikeData(--itemData.feed.likeNum, itemData.feed.likeUsers);
                }

                //ut
                NullMap<String, String> properties = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                properties.put("praiseType", "" + itemData.currentUserInfo.isLike);
                WDUT.commitClickEvent("feedcard_praise", properties);
                // Posts the feed id and the updated count, cast to int, to message subscribers
                // after the local count has changed.
                WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCommonUtil.obtainTweetEvent(isTweet, String.valueOf(itemData.feed.feedId), (int) itemData.feed.likeNum));
            }

            @Override
            public void onAnimationEnd() {
                // The overlay appears only once the like animation finishes; inflateData hides it
                // on the next bind.
                mTweetAnimationView.show();
            }
        };
        functionBtn.setFunctionBtnListener(new DynamicMessageZanTestB.FunctionListener() {
            @Override
            public void onShareClick(View v) {
                // Passes this holder as the share listener, so the dialog's result returns through
                // onShare.
                FollowUtil.share(mContext, BaseFollowFeedAssembler.this, false, false, false);
            }

            @Override
            public void onCommentClick(View v) {
                goToCommentDetail();
            }
        });

        //cpm view
        adIconTag = (TextView) contentView.findViewById(R.id.ad_icon_tag);
        adCloseView = contentView.findViewById(R.id.ad_close);
        // Close tap on an ad card: logs the exposure args without "adsk", stores the current time
        // in milliseconds under a fixed key, then asks the adapter to remove the card at
        // itemData's own position.
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap<String, String> nulMap = UTFeedExposureHelper.getFollowExposureArgs(itemData);
                nulMap.remove("adsk");
                WDUT.commitClickEvent("adfeed_close", nulMap);
                //记录关闭的时间
                FileUtil.saveLong(mContext, "follow_cpm_card_close_key", System.currentTimeMillis());
                //remove
                mAdapter.deleteOneDynamicMessage(itemData.getPosition());
            }
        });
        // Runs last so subclasses can rely on every shared view above having been looked up.
        prepareContentView(itemView);
    }

    /**
     * 子类VH重写这个方法做显示或者初始化内容
     *
     * @param contentView
     */
    public abstract void prepareContentView(View contentView);


    @Override
    public final void inflateData(final int position, View convertView, ViewGroup parentView, final ItemDataType itemData) {
        // With no data or no feed the call returns before anything is stored, so the holder keeps
        // showing and acting on its previous card.
        if (itemData == null || itemData.feed == null) return;
        setPagePosition(position);
        this.itemData = itemData;

        // The subclass body is bound first; the shared steps below run after it, so for any view
        // both touch, their visibility settings are the ones left in place.
        inflateContentData(position, convertView, parentView, itemData);

        //设置下面布局 delete  watch
        FeedCommonUtil.setupCardDelete(itemData, deleteMessage, userDelete, userWatchLayout, watchLayout, adCpmView, mAdapter);
        setupFeedCommentInfo();
        // Runs after setupCardDelete, so on ad cards its hiding of the publish time, watch row and
        // delete button is the final state.
        setupFollowCpmCard();

        // Hidden on each bind so a recycled holder does not carry an overlay revealed for its
        // previous card.
        if (mTweetAnimationView != null) {
            mTweetAnimationView.hide();
        }
    }

    /**
     * 用于子类处理数据刷新的,里面不用处理广告卡片 delete 和 cpm信息
     *
     * @param position
     * @param convertView
     * @param parentView
     * @param itemData
     */
    public abstract void inflateContentData(int position, View convertView, ViewGroup parentView, ItemDataType itemData);

    //设置评论信息
    public void setupFeedCommentInfo() {
        // The click handler is attached only when setupFeedComments returns true.
        if (FeedCommonUtil.setupFeedComments(itemData, feedCommentInListView, functionBtn, mAdapter)) {
            feedCommentInListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCommentDetail();
                }
            });
        }
    }

    /**
     * 设置cpm 卡片
     */
    public void setupFollowCpmCard() {
        //去处理cpm 卡片逻辑
        if (!itemData.isCpmingAdFeed()) {
            // For non-ad cards only the ad tag and close button are hidden; publish time, watch
            // row and delete button keep whatever earlier steps set.
            adIconTag.setVisibility(View.GONE);
            adCloseView.setVisibility(View.GONE);
        } else {
            publishTime.setVisibility(View.GONE);//隐藏“在这里发布”
            watchLayout.setVisibility(View.GONE);
            deleteMessage.setVisibility(View.GONE);
            // The ad label text comes from dataTypeTitle; with null or empty text the label is
            // hidden instead of shown blank.
            if (!TextUtils.isEmpty(itemData.dataTypeTitle)) {
                adIconTag.setVisibility(View.VISIBLE);
                adIconTag.setText(itemData.dataTypeTitle);
            } else {
                adIconTag.setVisibility(View.GONE);
            }
            adCloseView.setVisibility(View.VISIBLE);
        }
    }

    //跳转到评论区
    public void goToCommentDetail() {
        // When the adapter's current type already counts as this item's comment detail, no page
        // opens; a "feed_comment_call_reply" message is posted instead.
        if (!itemData.isCommentDetail(mAdapter.getCurrentType())) {
            WDUT.commitClickEvent("feedcard_comment", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
            HashMap<String, String> params = new HashMap<>();
            // authorInfo must be non-null here, unlike gotoShopActivity, which checks it; shop_id
            // is filled from authorId, not shopId.
            params.put("shop_id", itemData.authorInfo.authorId);
            params.put("feed_id", itemData.feed.feedId + "");
            // positionIndex is the bind position as a string, for example "3".
            params.put("positionIndex", getPagePosition());
            WDBRoute.feedCommentDetail(mContext, params);
        } else {
            WDMessager.getInstance().post("feed_comment_call_reply");
        }
    }

    public void gotoShopActivity() {
        // Without author info there is no shop id, so nothing is routed or logged.
        if (itemData.authorInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", itemData.authorInfo.shopId);
        // Routes with the application context rather than mContext, then logs the click.
        WDBRoute.shopDetail(AppUtil.getAppContext(), params);
        WDUT.commitClickEvent("feedcard_shop", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
    }


    /**
     * 进入到商品详情页
     */
    public void goToCommodityDetailActivity() {
        // Requires feed.itemInfo to be non-null; the click is logged with the item id before
        // navigating.
        NullMap<String, String> param = FeedUtUtil.getPicItem(itemData);
        param.put("itemId", itemData.feed.itemInfo.itemId);
        WDUT.commitClickEvent("feedcard_pic_item", param);
        goToCommodityDetailActivity(itemData.feed.itemInfo.itemId);
    }

    /**
     * 跳转Activity
     *
     * @param itemId
     */
    public void goToCommodityDetailActivity(String itemId) {

        Map<String, String> params = new HashMap<>();
        params.put("product_id", itemId);
        // spoor always comes from the bound itemData, whichever itemId is passed in.
        params.put("spoor", itemData.spoor);
        WDBRoute.goodsDetail(mContext, params);
    }

    //analyze share
    @Override
    public final void onShare(int shareType) {
        // Final so every share result reaches subclasses through onShareCallBack.
        onShareCallBack(shareType);
    }

    public abstract void onShareCallBack(int shareType);
}
