/*
 * Shows one feed video inside a list card in one of three modes: an inline player for ordinary
 * videos, a thumbnail for Tx videos that opens the URL through HybridClient when tapped, or a
 * review-status panel with a thumbnail while the video is in audit or has failed audit. setData
 * picks the mode and stores the bean in feedData. The click listeners, the player state listener
 * and openFullVideo all read feedData later, so they rely on setData having been given a non-null
 * bean first. Tapping a playing inline video pauses it and routes to a full-screen page with a
 * bundle of feed and item details. Click events go to WDUT, and starting playback reports the feed
 * author.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.media.base.util.LocalFileCacheUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.video.CommonListVideoPanel;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.CommonUtils;
import unnamed.FeedCardUtil;
import unnamed.UtParamsBuilder2;

public class FollowWaterFlowVideoView extends FrameLayout {

    private TextView auditFailText;
    private View auditFailLayout;
    private WdImageView auditThumb;
    private View txVideoLayout;
    private WdImageView playImg;
    private CommonVideoView playerView;
    /**
     * Assigned only by setData when both the bean and its feed are non-null. A null call returns
     * before the assignment, so the previous bean stays here.
     */
    private FeedVideoBeanVap feedData;

    public FollowWaterFlowVideoView(Context context) {
        this(context, null);
    }

    public FollowWaterFlowVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowWaterFlowVideoView(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Visible only for a published Tx video. Every other mode hides it or leaves it untouched.
     */
    private View toH5Player;
    /**
     * Attached to playerView by loadVideo and by the no-URL branch of bindNormalVideo. While
     * playing, a tap opens the full-screen page. Otherwise it clicks the panel's own play image,
     * so the panel's start logic runs unchanged.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (playerView.isPlaying()) {
                openFullVideo();
            } else {
                ((CommonListVideoPanel) playerView.getMediaPanel()).getImgPlay().performClick();
            }
        }
    };
    /**
     * Set on playImg only by bindTxVideo. The network check and the mobile-data warning both run
     * before any event is logged. When showMobileDataWarning returns true the tap stops here, and
     * confirming the dialog clicks playImg again, which re-enters this listener.
     */
    private final View.OnClickListener txVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!FeedCardUtil.checkNetworkAndToast(getContext())) {
                return;
            }

            if (!FeedCardUtil.canPlayWithoutWarning()) {
                if (FeedCardUtil.showMobileDataWarning(getContext(), new FeedCardUtil.MobileDataConfirmListener() {
                    @Override
                    public void onConfirm() {
                        playImg.performClick();
                    }
                })) {
                    return;
                }
            }

            // The click event is committed before the empty-URL check, so a tap on a video with no
            // URL is still recorded.
            NullMap<String, String> map =
                    UtParamsBuilder2.buildUtParams((BaseFeedBean) feedData, feedData.getUTPosition());
            map.put("url", feedData.feed.url);
            WDUT.commitClickEvent("follow_video_detail", map);

            // Only Tx videos reach HybridClient. An empty URL shows a retry toast instead.
            if (feedData.feed.isTxVideo()) {
                if (TextUtils.isEmpty(feedData.feed.url)) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
                    return;
                }

                HybridClient.request(getContext(), feedData.feed.url);
            }
        }
    };

    /**
     * Runs from the three-argument constructor, so the child views exist before any setData call.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_water_flow_video_layout, this);
        toH5Player = findViewById(R.id.to_h5_player);
        playImg = (WdImageView) findViewById(R.id.video_play_img);
        playerView = (CommonVideoView) findViewById(R.id.luc_player_view);
        auditThumb = (WdImageView) findViewById(R.id.audit_thumb);
        txVideoLayout = findViewById(R.id.tx_video_layout);
        auditFailText = (TextView) findViewById(R.id.video_audit_fail_text);
        auditFailLayout = findViewById(R.id.video_audit_fail);

        playerView.addStateListener(new VDVideoView.OnStateListener() {
            @Override
            public void beforeStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {

            }

            @Override
            public void onStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
                // Tx and Mp videos are excluded from author reporting.
                if (feedData.feed.isTxVideo() || feedData.feed.isMpVideo()) {
                    return;
                }
                // Reports only on a first start (PREPARING to PLAYING) or a replay (COMPLETE to
                // PLAYING). Resuming after a pause does not report again.
                if ((oldState == VDVideoView.PlayStateParams.PREPARING && newState == VDVideoView.PlayStateParams.PLAYING)
                        || (oldState == VDVideoView.PlayStateParams.COMPLETE && newState == VDVideoView.PlayStateParams.PLAYING)) {
                    // 上报feed数据
                    FeedCardUtil.reportFeedAuthor(feedData.feed.feedId, feedData.authorInfo.authorId);
                }
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingEnd() {

            }
        });
        adjustPlayButton();
    }

    /**
     * Casts the player's media panel to CommonListVideoPanel and moves its play button to the
     * top-right corner. The button gets a 9dp top and right margin, becomes a 26dp square, and its
     * icon is centered without scaling.
     */
    private void adjustPlayButton() {
        CommonListVideoPanel panel = (CommonListVideoPanel) playerView.getMediaPanel();
        LayoutParams playBtnParams = (LayoutParams) panel.getImgPlay().getLayoutParams();
        playBtnParams.gravity = Gravity.RIGHT | Gravity.TOP;
        playBtnParams.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);
        playBtnParams.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);
        playBtnParams.width = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 26);
        playBtnParams.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 26);
        panel.getImgPlay().setLayoutParams(playBtnParams);
        panel.getImgPlay().setScaleType(ImageView.ScaleType.CENTER);
        panel.getImgPlay().setImageDrawable(getResources().getDrawable(R.drawable.wdb_follow_flow_play_btn));
    }

    /**
     * Only delegates to FrameLayout and adds no behaviour.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    /**
     * A null bean or null feed clears the player source and playImg, then returns without changing
     * visibilities or feedData.
     */
    public void setData(FeedVideoBeanVap data) {
        if (data == null || data.feed == null) {
            playerView.setDataSource(null, null);
            playImg.clear();
            return;
        }
        feedData = data;
        if (data.feed.isTxVideo()) {//腾讯视频
            bindTxVideo();
        } else {
            bindNormalVideo();
        }
    }

    /**
     * Hides the Tx layout and drops playImg's listener so a recycled card cannot keep the Tx click
     * behaviour.
     */
    private void bindNormalVideo() {
        txVideoLayout.setVisibility(GONE);
        playImg.setOnClickListener(null);
        // On failed audit the player is hidden and given only the thumbnail with a null video URI,
        // so it holds no stream.
        if (feedData.feed.isAuditFail()) {
            auditFailText.setText("当前视频未通过审核，不可播放\n请修改内容后重新发布试试");
            playerView.setVisibility(GONE);
            auditFailLayout.setVisibility(VISIBLE);
            auditThumb.load(TextUtils.isEmpty(feedData.feed.thumbnail) ? null : Uri.parse(feedData.feed.thumbnail));
            playerView.setDataSource(null,
                    TextUtils.isEmpty(feedData.feed.thumbnail) ? null : Uri.parse(feedData.feed.thumbnail));
            return;
        }

        playerView.setVisibility(VISIBLE);
        auditFailLayout.setVisibility(GONE);

        // While in audit, the author sees their locally cached copy only when videoId is non-empty
        // and the cache returns a path for it. Anyone else, or an author with no cached file, gets
        // the in-review message and thumbnail.
        if (feedData.feed.isInAuditing()) {
            if (!TextUtils.isEmpty(feedData.feed.videoId) && !TextUtils.isEmpty(LocalFileCacheUtil.getInstance(getContext()).getFilePath(feedData.feed.videoId)) && feedData.isAuthor()) {
                String videoUrl = LocalFileCacheUtil.getInstance(getContext()).getFilePath(feedData.feed.videoId);
                loadVideo(videoUrl, feedData.feed.thumbnail);
                if (auditFailLayout.getVisibility() != GONE) {
                    auditFailLayout.setVisibility(GONE);
                }
                if (playerView.getVisibility() != VISIBLE) {
                    playerView.setVisibility(VISIBLE);
                }
                return;
            } else {
                auditFailText.setText("视频正在审核中，会在24小时内审核完毕");
                if (!TextUtils.isEmpty(feedData.feed.thumbnail)) {
                    auditThumb.load(feedData.feed.thumbnail);
                } else {
                    auditThumb.clear();
                }
                auditFailLayout.setVisibility(VISIBLE);
                playerView.setVisibility(GONE);
                return;
            }
        }
        // Published video. With a URL and a videoId, the URL is stored in the player under that
        // id, so getVideoUrl(videoId) can find it later.
        playerView.setVisibility(VISIBLE);
        auditFailLayout.setVisibility(GONE);
        if (!TextUtils.isEmpty(feedData.feed.url)) {
            if (!CommonUtils.isStringEmpty(feedData.feed.videoId)) {
                playerView.putVideoUrl(feedData.feed.videoId, feedData.feed.url);
                playerView.setVideoId(feedData.feed.videoId);
            }
            loadVideo(feedData.feed.url, feedData.feed.thumbnail);
        } else {
            // No URL on the bean. If the player has none stored for this id either, it gets only
            // the id and thumbnail and the click listener is attached. Otherwise the stored URL is
            // written back into the feed bean, so the next bind of this bean takes the URL branch.
            if (CommonUtils.isStringEmpty(playerView.getVideoUrl(feedData.feed.videoId))) {
                playerView.setVideoId(feedData.feed.videoId, feedData.feed.thumbnail);
                playerView.setOnClickListener(playClickListener);
            } else {
                feedData.feed.url = playerView.getVideoUrl(feedData.feed.videoId);
                loadVideo(feedData.feed.url, feedData.feed.thumbnail);
            }
        }
    }

    /**
     * Autoplay is enabled only when FeedCardUtil allows play without a warning. Empty URL or
     * thumbnail strings become null URIs rather than parsed empty ones.
     */
    private void loadVideo(String videoUrl, String videoThumb) {
        playerView.getDefaultLogicController().setAutoPlay(FeedCardUtil.canPlayWithoutWarning());
        playerView.setDataSource(TextUtils.isEmpty(videoUrl) ? null : Uri.parse(videoUrl),
                TextUtils.isEmpty(videoThumb) ? null : Uri.parse(videoThumb));
        playerView.setOnClickListener(playClickListener);
    }

    /**
     * Uses the URL the player currently holds, not feed.url. When it is empty, a toast is shown
     * and no event is committed.
     */
    public void openFullVideo() {
        String source = playerView.getVideoUrl();
        if (TextUtils.isEmpty(source)) {
            ToastManager.appDefaultToast(Globals.getApplication(), "播放源存在问题,请重试");
            return;
        }

        NullMap<String, String> map =
                UtParamsBuilder2.buildUtParams((BaseFeedBean) feedData, feedData.getUTPosition());
        map.put("videoId", feedData.feed.videoId);
        WDUT.commitClickEvent("follow_video_detail", map);

        // Pauses the inline player before routing, so it does not keep playing behind the
        // full-screen page.
        playerView.pause(false);
        FollowImageVideoPreInfo videoPreInfo = new FollowImageVideoPreInfo();
        videoPreInfo.videoUrl = source;
        videoPreInfo.videoImg = feedData.feed.thumbnail;
        // feedId and authorId are filled in only when isWdVieoUrl is true. Otherwise they stay at
        // their defaults in FollowImageVideoPreInfo.
        if (feedData.feed.isWdVieoUrl()) {
            videoPreInfo.feedId = String.valueOf(feedData.feed.feedId);
            videoPreInfo.authorId = feedData.authorInfo.authorId;
        }

        // Item, promotion, price, adsk, shopId and spoor fields are copied only when the feed
        // carries itemInfo.
        if (feedData.feed.itemInfo != null) {
            videoPreInfo.itemIds = feedData.feed.getItemIds();
            videoPreInfo.tags = feedData.feed.itemInfo.getPromotionList();
            videoPreInfo.itemId = feedData.feed.itemInfo.itemId;
            videoPreInfo.itemName = feedData.feed.itemInfo.itemName;
            videoPreInfo.itemImg = feedData.feed.itemInfo.itemMainPic;
            videoPreInfo.itemPrice = feedData.feed.itemInfo.getItemPriceFormat();
            videoPreInfo.itemOriginalPrice = feedData.feed.itemInfo.getItemOriginalPriceFormat();
            videoPreInfo.itemPointPrice = feedData.feed.itemInfo.getPointPriceFormat();
            videoPreInfo.itemPoint = String.valueOf(feedData.feed.itemInfo.getGoodsPoint());
            videoPreInfo.adsk = feedData.adsk;
            videoPreInfo.shopId = feedData.authorInfo.shopId;
            videoPreInfo.spoor = feedData.spoor;
        }

        // The target page reads the info under the key "videoInfo". The route name is
        // "full_item_video".
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", videoPreInfo);
        RouteUtils.route(getContext(), RouteUtils.getRouteURL("full_item_video"), null, null, bundle, null);
    }

    /**
     * Handles both audit states before anything else. Either one hides the Tx layout, the H5 entry
     * and the player, removes playImg's listener and shows the status text over the thumbnail, or
     * a cleared image when there is no thumbnail.
     */
    private void bindTxVideo() {
        FeedVideoBeanVap.VideoContent video = feedData.feed;
        if (video.isInAuditing() || video.isAuditFail()) {
            if (video.isInAuditing()) {
                auditFailText.setText("视频正在审核中，会在24小时内审核完毕");
            } else if (video.isAuditFail()) {
                this.auditFailText.setText("当前视频未通过审核，不可播放\n请修改内容后重新发布试试");
            }

            playImg.setOnClickListener(null);
            if (!TextUtils.isEmpty(video.thumbnail)) {
                auditThumb.load(video.thumbnail);
            } else {
                auditThumb.clear();
            }
            auditFailLayout.setVisibility(VISIBLE);
            txVideoLayout.setVisibility(GONE);
            toH5Player.setVisibility(GONE);
            playerView.setVisibility(GONE);
            return;
        }

        // Published Tx video. The inline player stays hidden, and playImg shows the thumbnail
        // (null when empty) and takes txVideoClickListener, the only path that opens the URL.
        toH5Player.setVisibility(VISIBLE);
        auditFailLayout.setVisibility(GONE);
        playerView.setVisibility(GONE);
        txVideoLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(video.thumbnail)) {
            playImg.showImgWithUri(video.thumbnail);
        } else {
            playImg.showImgWithUri(null);
        }
        playImg.setOnClickListener(txVideoClickListener);
    }
}
