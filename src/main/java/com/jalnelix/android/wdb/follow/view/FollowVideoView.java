/*
 * Renders one feed video card in a frame whose height is always 9/16 of its width. The card shows
 * one of three things: an inline player, a tappable cover for videos that open elsewhere, or an
 * audit notice over a thumbnail. bindFeed stores the bean that both click listeners and the player
 * state listener later read, so it must run before those fire. An inline tap either starts
 * playback through the panel's play button or, while playing, routes to a full-screen item page or
 * a video list. A cover tap checks the network, logs a click event and hands the URL to the hybrid
 * client or the Nav router.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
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

public class FollowVideoView extends FrameLayout {

    private View txVideoLayout, auditFailLayout;
    private WdImageView playImg, auditThumb;
    private TextView auditFailText;
    private CommonVideoView playerView;
    private View toH5Player;

    /**
     * Bean from the last non-null bindFeed call; a null bind leaves the previous bean here.
     */
    private FeedVideoBeanVap video;

    /**
     * When nothing is playing, the tap is forwarded to the panel's play image so the panel's own
     * start logic runs. When a video is playing, MP and in-audit videos open the single-item page
     * and all others open the list page.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (playerView.isPlaying()) {
                if (video.getFeed().isMpVideo() || video.getFeed().isInAuditing()) {
                    openItemVideo();
                } else {
                    openVideoList();
                }
            } else {
                ((CommonListVideoPanel) playerView.getMediaPanel()).getImgPlay().performClick();
            }
        }
    };

    /**
     * Used only as the cover listener set by bindTxVideo, so the bound feed here is a TX or MP
     * video.
     */
    private final View.OnClickListener openClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!FeedCardUtil.checkNetworkAndToast(getContext())) {
                return;
            }
            // If the mobile-data dialog is shown, the tap stops here; confirming clicks playImg
            // again, which re-enters this listener and repeats both checks.
            if (!FeedCardUtil.canPlayWithoutWarning() && FeedCardUtil.showMobileDataWarning(getContext(), new FeedCardUtil.MobileDataConfirmListener() {
                @Override
                public void onConfirm() {
                    playImg.performClick();
                }
            })) {
                return;
            }
            // The click event is committed before the URL check, so taps on an empty URL are still
            // logged.
            NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) video, video.getUTPosition());
            params.put("url", video.feed.url);
            WDUT.commitClickEvent("follow_video_detail", params);
            if (TextUtils.isEmpty(video.feed.url)) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
            } else {
                // A TX video goes through the hybrid client and an MP video through the Nav router
                // with the same URL.
                if (video.feed.isTxVideo()) {
                    HybridClient.request(getContext(), video.feed.url);
                } else if (video.feed.isMpVideo()) {
                    Nav.from(getContext()).toUri(video.feed.url);
                }
            }
        }
    };

    public FollowVideoView(Context context) {
        this(context, null);
    }

    public FollowVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. For example, a width of 1080 gives 1080 * 9 / 16 =
        // 607 by integer division, applied as an exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY));
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's children, so the findViewById
        // calls below can only come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_video_layout, this);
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
                // TX and MP videos are not played in this player, so no author report is made for
                // them.
                if (video.feed.isTxVideo() || video.feed.isMpVideo()) return;
                // Only a first start (PREPARING to PLAYING) or a replay after COMPLETE reports the
                // author; resuming from a pause does not.
                if ((oldState == VDVideoView.PlayStateParams.PREPARING && newState == VDVideoView.PlayStateParams.PLAYING) ||
                        ( (oldState == VDVideoView.PlayStateParams.COMPLETE) && newState == VDVideoView.PlayStateParams.PLAYING)) {
                    FeedCardUtil.reportFeedAuthor(video.feed.feedId, video.authorInfo.authorId);
                }
            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onError(int playStateCode, int playStateExtraCode) {

            }
        });

    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    public void bindFeed(FeedVideoBeanVap feedVideoBeanVap, final String bucket) {
        // A missing bean or feed clears the player source and the cover image without touching the
        // stored bean.
        if (feedVideoBeanVap == null || feedVideoBeanVap.feed == null) {
            playerView.setDataSource(null, null);
            playImg.clear();
            return;
        }
        this.video = feedVideoBeanVap;

        // TX and MP videos get the cover-and-open layout, and every other video gets the inline
        // player.
        if (feedVideoBeanVap.feed.isTxVideo() || feedVideoBeanVap.feed.isMpVideo()) {
            bindTxVideo();
        } else {
            bindVideo();
        }
    }

    private void bindVideo() {
        txVideoLayout.setVisibility(GONE);
        // Removes any cover listener left from an earlier TX or MP bind of this same view.
        playImg.setOnClickListener(null);
        // On a failed audit the player is hidden but still gets a null video with the thumbnail,
        // so any earlier video source is replaced.
        if (video.feed.isAuditFail()) {
            auditFailText.setText("当前视频未通过审核，不可播放\n请修改内容后重新发布试试");
            playerView.setVisibility(GONE);
            auditFailLayout.setVisibility(VISIBLE);
            auditThumb.load(TextUtils.isEmpty(video.feed.thumbnail) ? null : Uri.parse(video.feed.thumbnail));
            playerView.setDataSource(null, TextUtils.isEmpty(video.feed.thumbnail) ? null : Uri.parse(video.feed.thumbnail));
            return;
        }
        playerView.setVisibility(VISIBLE);
        auditFailLayout.setVisibility(GONE);
        // While a video is in audit, only its author with a locally cached file can play it;
        // everyone else sees the audit notice.
        if (video.feed.isInAuditing()) {
            //作者本人且本地有缓存文件时，播放本地视频
            if (!TextUtils.isEmpty(video.feed.videoId) &&
                    !TextUtils.isEmpty(LocalFileCacheUtil.getInstance(getContext()).getFilePath(video.feed.videoId)) && video.isAuthor()) {
                // The id-to-path mapping is registered so that openItemVideo, which looks URLs up
                // by id, finds the local file.
                final String localVideoPath = LocalFileCacheUtil.getInstance(getContext()).getFilePath(video.feed.videoId);
                playerView.putVideoUrl(video.feed.videoId, localVideoPath);
                playerView.setVideoId(video.feed.videoId);
                setVideoSource(localVideoPath, video.feed.thumbnail);
                if (auditFailLayout.getVisibility() != GONE) auditFailLayout.setVisibility(GONE);
                if (playerView.getVisibility() != VISIBLE) playerView.setVisibility(VISIBLE);
            } else {
                auditFailText.setText("视频正在审核中，会在24小时内审核完毕");
                if (!TextUtils.isEmpty(video.feed.thumbnail)) {
                    auditThumb.load(video.feed.thumbnail);
                } else {
                    auditThumb.clear();
                }
                auditFailLayout.setVisibility(VISIBLE);
                playerView.setVisibility(GONE);
            }
            return;
        }

        // Reached only for videos that are neither failed nor in audit.
        playerView.setVisibility(VISIBLE);
        auditFailLayout.setVisibility(GONE);
        if (!TextUtils.isEmpty(video.feed.url)) {
            // The id-to-URL mapping is stored only when a video id exists; without it,
            // openItemVideo finds no URL and shows its toast.
            if (!CommonUtils.isStringEmpty(video.feed.videoId)) {
                playerView.putVideoUrl(video.feed.videoId, video.feed.url);
                playerView.setVideoId(video.feed.videoId);
            }

            setVideoSource(video.feed.url, video.feed.thumbnail);
        } else {
            // With no URL in the feed, a URL the player already holds for this id is reused;
            // otherwise the player gets only the id and the cover.
            if (CommonUtils.isStringEmpty(playerView.getVideoUrl(video.feed.videoId))) {
                playerView.setVideoId(this.video.feed.videoId, this.video.feed.thumbnail);
                playerView.setOnClickListener(playClickListener);
            } else {
                // Writing the looked-up URL back into the feed lets the next bind of this bean
                // take the direct-URL branch.
                video.feed.url = playerView.getVideoUrl(video.feed.videoId);
                setVideoSource(video.feed.url, video.feed.thumbnail);
            }
        }
    }

    private void setVideoSource(final String url, final String coverUrl) {
        // Autoplay is turned on only when FeedCardUtil allows playback without a mobile-data
        // warning.
        playerView.getDefaultLogicController().setAutoPlay(FeedCardUtil.canPlayWithoutWarning());
        // Empty URL or cover strings become null Uris instead of being parsed.
        playerView.setDataSource(TextUtils.isEmpty(url) ? null : Uri.parse(url), !TextUtils.isEmpty(coverUrl) ? Uri.parse(coverUrl) : null);
        playerView.setOnClickListener(playClickListener);
    }

    private void openItemVideo() {
        // Reads the URL the player registered for this video id, not feed.url, so it matches what
        // the inline player used.
        String currentVideoUrl = playerView.getVideoUrl(this.video.feed.videoId);
        if (TextUtils.isEmpty(currentVideoUrl)) {
            ToastManager.appDefaultToast(Globals.getApplication(), "播放源存在问题,请重试");
            return;
        }
        NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) this.video, this.video.getUTPosition());
        params.put("videoId", this.video.feed.videoId);
        WDUT.commitClickEvent("follow_video_detail", params);

        String url = currentVideoUrl;
        // Playback is paused before routing so the inline player stops while the full-screen page
        // opens.
        playerView.pause(false);

        FollowImageVideoPreInfo videoPreInfo = new FollowImageVideoPreInfo();
        videoPreInfo.videoUrl = url;
        videoPreInfo.videoImg = this.video.feed.thumbnail;
        // The feed and author ids are added only for videos whose URL passes isWdVieoUrl.
        if (this.video.feed.isWdVieoUrl()) {
            videoPreInfo.feedId = String.valueOf(this.video.feed.feedId);
            videoPreInfo.authorId = this.video.authorInfo.authorId;
        }
        // Product fields, promotion tags, shop id, adsk and spoor are copied only when the feed
        // carries item info.
        if (this.video.feed.itemInfo != null) {
            videoPreInfo.itemIds = this.video.feed.getItemIds();
            videoPreInfo.tags = this.video.feed.itemInfo.getPromotionList();
            videoPreInfo.itemId = this.video.feed.itemInfo.itemId;
            videoPreInfo.itemName = this.video.feed.itemInfo.itemName;
            videoPreInfo.itemImg = this.video.feed.itemInfo.itemMainPic;
            videoPreInfo.itemPrice = this.video.feed.itemInfo.getItemPriceFormat();
            videoPreInfo.itemOriginalPrice = this.video.feed.itemInfo.getItemOriginalPriceFormat();
            videoPreInfo.itemPointPrice = this.video.feed.itemInfo.getPointPriceFormat();
            videoPreInfo.itemPoint = String.valueOf(this.video.feed.itemInfo.getGoodsPoint());
            videoPreInfo.adsk = video.adsk;
            videoPreInfo.shopId = this.video.authorInfo.shopId;
            videoPreInfo.spoor = video.spoor;
        }

        Bundle bundle = new Bundle();
        // The target page receives the whole pre-info object as one Serializable under the
        // "videoInfo" key.
        bundle.putSerializable("videoInfo", videoPreInfo);
        RouteUtils.route(getContext(), RouteUtils.getRouteURL("full_item_video"), null, null, bundle, null);
    }


    /**
     * 进入视频列表页
     */
    private void openVideoList() {
        // These entries are passed to getRouteURL with the route name to build the list page URL.
        NullMap<String, Object> nullMap = new NullMap<>(3);
        nullMap.put("feedId", video.getFeed().getFeedId());
        nullMap.put("authorId", video.authorInfo.authorId);
        nullMap.put("source", "follow");
        nullMap.put("wfr", "follow");

        RouteUtils.route(getContext(), RouteUtils.getRouteURL("full_video_list", nullMap), null, null, null, null);
    }

    /**
     * The inline player stays hidden in both branches; a video in audit or with a failed audit
     * shows the notice and loses its cover listener, and any other video shows its cover with
     * openClickListener.
     */
    private void bindTxVideo() {
        FeedVideoBeanVap.VideoContent content = video.feed;
        if (content.isInAuditing() || content.isAuditFail()) {
            if (content.isInAuditing()) {
                auditFailText.setText("视频正在审核中，会在24小时内审核完毕");
            } else if (content.isAuditFail()) {
                auditFailText.setText("当前视频未通过审核，不可播放\n请修改内容后重新发布试试");
            }
            playImg.setOnClickListener(null);
            txVideoLayout.setVisibility(GONE);
            // An empty thumbnail clears the audit image so a thumbnail from an earlier bind does
            // not stay on screen.
            if (!TextUtils.isEmpty(content.thumbnail)) {
                auditThumb.load(content.thumbnail);
            } else {
                auditThumb.clear();
            }
            auditFailLayout.setVisibility(VISIBLE);
            toH5Player.setVisibility(GONE);
            playerView.setVisibility(GONE);
        } else {
            toH5Player.setVisibility(VISIBLE);
            auditFailLayout.setVisibility(GONE);
            playerView.setVisibility(GONE);
            txVideoLayout.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(content.thumbnail)) {
                playImg.showImgWithUri(content.thumbnail);
            } else {
                // With no thumbnail, showImgWithUri gets null rather than an empty string.
                playImg.showImgWithUri(null);
            }
            playImg.setOnClickListener(openClickListener);
        }
    }
}
