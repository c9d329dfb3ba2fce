/*
 * Plays one feed video full screen with a product card, a mute toggle and a play report. onCreate
 * runs parseParams, findViews, setupPlayer and setupVolume in that order. Parameters come from the
 * inherited mParams map, then a serialized "videoInfo" extra, then a JSON "flutter" extra, each
 * later source overwriting earlier values. Without a video URL setupPlayer finishes and leaves
 * videoPanel null, which setupVolume checks. Playback starts in onStart after network and
 * mobile-data checks, and onPause turns autoplay off and pauses.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnelix.android.wdb.follow.R.anim;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView.PlayStateParams;
import com.jalnelix.android.lib.vdplayer.widget.EmptyStateListener;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.VolumeManager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.follow.view.FeedFullVideoPanel;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.FeedCardUtil;
import unnamed.JsonUtil;

/**
 * @desc 全屏播放视频
 */

public class FeedFullVideoActivity extends DefaultActivity {

    PluginPresenter pluginPresenter = new PluginPresenter(this);
    CommonVideoView videoView;
    FeedFullVideoPanel videoPanel;
    VolumeManager volumeManager;
    /**
     * Stays null unless a parameter source supplies a URL; setupPlayer treats null or empty as a
     * failed launch.
     */
    private String videoUrl = null;
    private String coverUrl;
    /**
     * Defaults here match the defaults parseParams applies when a flag is missing: loop on,
     * always-restart off, muted.
     */
    private boolean videoLoop = true;
    private boolean videoAlwaysRestart;
    private boolean mute = true;
    /**
     * Last non-zero volume in stream units, restored when sound is switched back on; the volume
     * listener never sets it to 0.
     */
    private int volumeLevel;
    /**
     * Not null once parseParams has run: created empty there, then replaced whole by the videoInfo
     * or flutter source.
     */
    private FollowImageVideoPreInfo previewInfo;
    private String feedId;
    private String authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        pluginPresenter.onCreate();
        // The entry animation is set before super.onCreate; finish sets the matching exit
        // animation.
        overridePendingTransition(anim.wdb_bundle_video_center_in, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wdb_follow_activity_full_video_item);
        parseParams();
        findViews();
        setupPlayer();
        setupVolume();
    }

    private void setupVolume() {
        // the player was not set up because the video source is missing
        if (videoPanel == null) {
            return;
        }
        volumeManager = new VolumeManager(this);
        volumeManager.setVolumeChangeListener(new VolumeManager.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // A positive volume marks sound on and is remembered; zero only marks it off, so
                // the earlier level is kept for the next unmute.
                if (volume > 0) {
                    videoPanel.selectVolumeState();
                    volumeLevel = volume;
                } else {
                    videoPanel.deselectVolumeState();
                }
            }
        });
        volumeManager.registerReceiver();
        // The start level is at least a quarter of the maximum, with integer division: with
        // maximum 15 and current 0 it is max(0, 3) = 3, so unmuting a silent device still gives
        // sound.
        volumeLevel = Math.max(volumeManager.getCurrentMusicVolume(), volumeManager.getMaxMusicVolume() / 4);

        videoPanel.getVolumeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, which keeps its launch value. The button's
                // selected state means sound is on: a click while selected mutes, otherwise it
                // restores volumeLevel, and then the selection is flipped.
                boolean mute = videoPanel.getVolumeStateBtn().isSelected();
                if (mute) {
                    videoView.setVolume(0f);
                    videoPanel.deselectVolumeState();
                } else {
                    videoView.setVolume(volumeLevel);
                    videoPanel.selectVolumeState();
                }
                videoPanel.getVolumeStateBtn().setSelected(!mute);
            }
        });


        // The starting sound state comes from the "mute" parameter, muted by default.
        if (this.mute) {
            videoView.setVolume(0f);
            videoPanel.deselectVolumeState();
        } else {
            videoView.setVolume(volumeLevel);
            videoPanel.selectVolumeState();
        }
    }

    private void parseParams() {
        previewInfo = new FollowImageVideoPreInfo();
        if (!CommonUtils.isMapEmpty(mParams)) {
            try {
                String url = mParams.get("video_url");
                if (!TextUtils.isEmpty(url)) {
                    videoUrl = URLDecoder.decode(url, "utf-8");
                }

                url = mParams.get("video_img");
                if (!TextUtils.isEmpty(url)) {
                    coverUrl = URLDecoder.decode(url, "utf-8");
                }

                previewInfo.itemId = mParams.get("itemId");
                previewInfo.itemName = mParams.get("itemName");
                previewInfo.itemPrice = mParams.get("itemPrice");
                previewInfo.itemOriginalPrice = mParams.get("itemOriginPrice");
                previewInfo.itemPointPrice = mParams.get("itemPointPrice");
                previewInfo.itemPoint = mParams.get("itemPoint");
                previewInfo.itemImg = mParams.get("itemImg");
                previewInfo.shopId = mParams.get("shopId");
                previewInfo.spoor = mParams.get("spoor");
                feedId = mParams.get("feedId");
                authorId = mParams.get("authorId");
                previewInfo.adsk = mParams.get("adsk");
                // Missing or empty flags keep their defaults; any other text goes through
                // Boolean.parseBoolean, so only "true" in any letter case gives true and, for
                // example, "1" gives false.
                String boolParam = mParams.get("videoLoop");
                if (CommonUtils.isStringEmpty(boolParam)) {
                    videoLoop = true;
                } else {
                    videoLoop = Boolean.parseBoolean(boolParam);
                }
                boolParam = mParams.get("videoAlwaysRestart");
                if (CommonUtils.isStringEmpty(boolParam)) {
                    videoAlwaysRestart = false;
                } else {
                    videoAlwaysRestart = Boolean.parseBoolean(boolParam);
                }
                boolParam = mParams.get("mute");
                if (CommonUtils.isStringEmpty(boolParam)) {
                    mute = true;
                } else {
                    mute = Boolean.parseBoolean(boolParam);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A serialized FollowImageVideoPreInfo replaces everything read from mParams, item fields
        // included, and supplies the video, cover, feed and author values.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("videoInfo") != null) {
            try {
                previewInfo = (FollowImageVideoPreInfo) getIntent().getExtras().getSerializable("videoInfo");
                videoUrl = previewInfo.videoUrl;
                coverUrl = previewInfo.videoImg;
                feedId = previewInfo.feedId;
                authorId = previewInfo.authorId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The "flutter" extra is JSON for a FeedVideoBeanVap whose feed is cast to VideoContent;
        // it is read last, so it wins over both earlier sources.
        if (getIntent() != null && getIntent().getStringExtra("flutter") != null) {
            try {
                FeedVideoBeanVap feedVideoBeanVap = JsonUtil.parseObject(getIntent().getStringExtra("flutter"), FeedVideoBeanVap.class);
                // Values go into a fresh object and reach the fields only at the end, so an
                // exception while parsing or casting leaves the earlier sources' values untouched.
                FollowImageVideoPreInfo info = new FollowImageVideoPreInfo();
                info.videoUrl = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).url;
                info.videoImg = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).thumbnail;
                // Feed and author ids are filled only when isWdVieoUrl() is true; otherwise they
                // stay null and setupPlayer adds no play-report listener.
                if (feedVideoBeanVap.feed.isWdVieoUrl()) {
                    info.feedId = String.valueOf(((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).feedId);
                    info.authorId = feedVideoBeanVap.authorInfo.authorId;
                }
                // Item fields, adsk, shopId and spoor are set only when itemInfo exists; without
                // it the card has no itemId and its click does nothing.
                if (((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo != null) {
                    info.itemIds = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).getItemIds();
                    info.tags = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.getPromotionList();
                    info.itemId = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.itemId;
                    info.itemName = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.itemName;
                    info.itemImg = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.itemMainPic;
                    info.itemPrice = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.getItemPriceFormat();
                    info.itemOriginalPrice = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.getItemOriginalPriceFormat();
                    info.itemPointPrice = ((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.getPointPriceFormat();
                    info.itemPoint = String.valueOf(((FeedVideoBeanVap.VideoContent) feedVideoBeanVap.feed).itemInfo.getGoodsPoint());
                    info.adsk = feedVideoBeanVap.adsk;
                    info.shopId = feedVideoBeanVap.authorInfo.shopId;
                    info.spoor = feedVideoBeanVap.spoor;
                }
                previewInfo = info;
                videoUrl = previewInfo.videoUrl;
                coverUrl = previewInfo.videoImg;
                feedId = previewInfo.feedId;
                authorId = previewInfo.authorId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void findViews() {
        videoView = findViewById(R.id.luc_player_view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen flags are reapplied each time the window regains focus, for example
        // after the mobile-data dialog or the item dialog closes.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        //全屏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void setupPlayer() {
        // Without a URL the activity finishes at once and videoPanel stays null.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastManager.appDefaultToast(getApplicationContext(), "播放源存在问题,请重试");
            finish();
            return;
        }
        videoPanel = new FeedFullVideoPanel(this);
        videoView.setMediaPanel(videoPanel);
        videoView.setLooping(videoLoop);
        videoView.setDataSource(Uri.parse(videoUrl), !TextUtils.isEmpty(coverUrl) ? Uri.parse(coverUrl) : null);
        videoView.getDefaultLogicController().setAutoSeek(!videoAlwaysRestart);
        videoView.getDefaultLogicController().setMoveAutoPlay(false);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoPanel.setItemInfo(previewInfo);
        videoPanel.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the card are ignored when there is no itemId.
                if (TextUtils.isEmpty(previewInfo.itemId)) {
                    return;
                }
                // Playback is paused before either the dialog or the goods page covers the video.
                videoView.pause();
                // Several items open a dialog listing their ids and this screen stays; a single
                // item logs the click, opens its goods detail with product_id and adsk, and closes
                // this screen.
                if (previewInfo.hasMultipleItem()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("itemIds", previewInfo.itemIds);
                    FeedMultipleItemDialogFragment.newIntance(bundle).show(getSupportFragmentManager());
                    NullMap nullMap = new NullMap(2);
                    nullMap.put("shopId", previewInfo.shopId);
                    nullMap.put("spoor", previewInfo.spoor);
                    WDUT.commitClickEvent("viewvideo_all_item", nullMap);
                } else {
                    NullMap nullMap = new NullMap(2);
                    nullMap.put("itemId", previewInfo.itemId);
                    nullMap.put("adsk", previewInfo.adsk);
                    WDUT.commitClickEvent("follow_video_detail", nullMap);
                    Map<String, String> map = new HashMap<>(2);
                    map.put("product_id", previewInfo.itemId);
                    map.put("adsk", previewInfo.adsk);
                    WDBRoute.goodsDetail(FeedFullVideoActivity.this, map);
                    finish();
                }
            }
        });
        //视频播放状态监听
        if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(authorId)) {
            // Added only when both feedId and authorId are present, so other videos are never
            // reported.
            videoView.addStateListener(new EmptyStateListener() {
                @Override
                public void onStateChange(PlayStateParams oldState, PlayStateParams newState) {
                    super.onStateChange(oldState, newState);
                    // && binds tighter than ||, so this fires when preparing (including preparing
                    // after a seek) turns into playing, and again on each restart from COMPLETE.
                    if ((oldState == PlayStateParams.PREPARING || oldState == PlayStateParams.PREPARING_SEEK)
                            && newState == PlayStateParams.PLAYING
                            || (oldState == PlayStateParams.COMPLETE && newState == PlayStateParams.PLAYING)) {
                        //初次准备 和 播放完成状态下准备播放上报一次
                        long parsedFeedId;
                        try {
                            // A non-numeric feedId such as "abc" throws NumberFormatException, and
                            // that play goes unreported.
                            parsedFeedId = Long.parseLong(feedId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        FeedCardUtil.reportFeedAuthor(parsedFeedId, authorId);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground; without network, playback is not started here.
        if (!FeedCardUtil.checkNetworkAndToast(this)) {
            return;
        }
        // The warning shows only when the utility says playing needs one and the stored
        // "video_4g_toast" flag is false; autoplay is switched off so the video waits for
        // confirmation.
        if (!FeedCardUtil.canPlayWithoutWarning() && !FileUtil.loadBoolean(this, "video_4g_toast", false)) {
            videoView.getDefaultLogicController().setAutoPlay(false);
            FeedCardUtil.showMobileDataWarning(this, new FeedCardUtil.MobileDataConfirmListener() {
                @Override
                public void onConfirm() {
                    videoView.start();
                }
            });
        } else {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Autoplay is switched off before pausing, leaving the decision to resume to onStart.
            videoView.getDefaultLogicController().setAutoPlay(false);
            videoView.pause();
        }
        pluginPresenter.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish(), pairing with the entry animation from
        // onCreate.
        overridePendingTransition(0, anim.wdb_bundle_video_center_out);
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupPlayer bailed out, because setupVolume then returned before creating it.
        if (volumeManager != null) {
            volumeManager.unregisterReceiver();
        }
        if (videoView != null) {
            videoView.stop();
        }
        pluginPresenter.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one the plugin presenter builds from it, before
        // onCreate runs.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void setTheme(int resid) {
        // A non-zero theme id from the plugin presenter replaces the requested one; zero keeps the
        // requested theme.
        int newResId = pluginPresenter.getTheme(resid);
        if (newResId != 0) {
            resid = newResId;
        }
        super.setTheme(resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The plugin presenter sees the intent before the framework starts it; ActivityStore then
        // records the next start.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
