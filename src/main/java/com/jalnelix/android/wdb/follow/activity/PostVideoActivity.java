/*
 * Screen for publishing a video post: on creation it immediately launches a video source
 * (recording, gallery pick or an external-video parser) chosen by the to_sdk_route parameter, and
 * that result fills videoSdkBean and coverUrl. The user then adds a description capped at 500
 * characters, a tag and linked goods, and each picker returns through onActivityResult under its
 * own request code. The release button builds a PostVideoRequest and posts it. On success, an
 * external video may open a share dialog; a share callback, a message-bus event or a 1.5-second
 * fallback armed in onPause then finishes the screen. Context, theme and launch calls also pass
 * through pluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.compat.BaseApplication;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.push.PushTipDialogActivity;
import com.tencent.tauth.UiError;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.video.base.VideoRouteHelper;
import com.jalnelix.android.lib.video.base.util.VideoCoreLogUtil;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.dialog.FeedSendShareDialog;
import com.jalnelix.android.wdb.follow.listener.FollowAvoidDoubleClickListener;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoSdkBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.request.PostVideoRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;
import com.jalnelix.android.wdb.follow.view.FollowFeedSelTagsView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送视频Activity
 */
@NavAuth
public class PostVideoActivity extends DefaultActivity implements TextWatcher, View.OnClickListener {

    private View cancelButton;
    private View releaseButton;
    private EditText editText;
    private TextView inputCountText;
    private View releaseGoodsLinkView;
    private FollowFeedSelTagsView tagsView;
    private TextView selectItemText;
    private WdImageView videoCoverView;
    private FeedSendShareDialog shareDialog;
    private ProcessDialog processDialog;

    private String coverUrl;
    private String feedId;
    private String h5ShareUrl;
    private List<FollowCommodityBean> goodsList;
    private FeedSelectTagBean selectedTag;
    private FeedVideoSdkBean videoSdkBean;
    private boolean fromThirdVideo;//是否是外站视频

    /**
     * Built during field initialization, so it already exists when attachBaseContext runs, which
     * is before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    String sdkRoute = "to_upload_video";//外部传进来的路由,默认是to_upload_video
    /**
     * Fallback that finishes after sharing. It is created lazily in onPause and removed when a
     * platform share event arrives first.
     */
    private Runnable shareFinishRunnable;

    /**
     * 用来判断分享完成的状态
     */
    private boolean sharing = false;
    /**
     * Set when a video source is launched and cleared by any OK result. A canceled result while it
     * is set ends the activity.
     */
    private boolean waitingForRouteResult;

    public PostVideoActivity() {
        try {
            goodsList = new ArrayList<>();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    /**
     * pluginPresenter.onCreate runs before super.onCreate. Views are bound before intent data is
     * read because initIntentData writes to tagsView, editText and selectItemText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_post_video);
        bindViews();
        initIntentData();
    }

    /**
     * Reads route parameters from mParams. A non-empty itemId seeds goodsList with one preselected
     * item, and to_sdk_route picks the video source that is launched right away. The tag comes
     * from the intent extra first, or else from mParams, URL-decoded as UTF-8. A decoding
     * exception is only printed, and tag keeps whatever value it held before the call.
     */
    private void initIntentData() {
        if (mParams != null) {
            String itemPic = (String) mParams.get("itemPic");
            String itemId = (String) mParams.get("itemId");
            String itemName = (String) mParams.get("itemName");
            if (!TextUtils.isEmpty(itemId)) {
                FollowCommodityBean followCommodityBean = new FollowCommodityBean();
                followCommodityBean.itemId = itemId;
                followCommodityBean.itemImg = itemPic;
                followCommodityBean.itemName = itemName;
                goodsList = new ArrayList<>();
                goodsList.add(followCommodityBean);
            }

            // This may be null when the parameter is absent. routeVideoSource then falls back to
            // to_upload_video, but sdkRoute itself keeps the null.
            sdkRoute = (String) mParams.get("to_sdk_route");
            routeVideoSource(sdkRoute);
        }

        String tag = getIntent().getStringExtra("tag");
        if (mParams != null && TextUtils.isEmpty(tag)) {
            tag = (String) mParams.get("tag");
            try {
                tag = URLDecoder.decode(tag, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            tagsView.setTagText(tag);
            editText.clearFocus();
        }
        refreshGoodsText();
    }

    private void bindViews() {
        cancelButton = findViewById(R.id.cancel_btn);
        releaseButton = findViewById(R.id.release_btn);
        editText = (EditText) findViewById(R.id.edit_text);
        inputCountText = (TextView) findViewById(R.id.inputable_nums);
        releaseGoodsLinkView = findViewById(R.id.release_goods_link);
        tagsView = (FollowFeedSelTagsView) findViewById(R.id.release_tags);
        selectItemText = (TextView) findViewById(R.id.select_item_txt);
        videoCoverView = (WdImageView) findViewById(R.id.select_video);

        cancelButton.setOnClickListener(this);
        releaseButton.setOnClickListener(new FollowAvoidDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFeed();
            }
        }));
        tagsView.setOnClickListener(this);
        releaseGoodsLinkView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // The counter starts at the full 500-character allowance, and afterTextChanged keeps it
        // current.
        inputCountText.setText(getString(R.string.wdb_follow_inputable_nums, 500));

        // Choosing a share target starts shareFeed. Dismissing the dialog finishes the activity,
        // so closing it without sharing still leaves the screen.
        shareDialog = new FeedSendShareDialog(this, new FeedSendShareDialog.ShareCallback() {
            @Override
            public void onShareSelected(FeedSendShareDialog.ShareType shareType) {
                shareFeed(shareType);
            }

            @Override
            public void onDismissed() {
                PostVideoActivity.this.finish();
            }
        });

    }

    /**
     * Each source has its own request code (record 1, gallery 2, external parse 3), and
     * onActivityResult handles all three alike. An unrecognized non-empty source launches nothing
     * but still sets waitingForRouteResult.
     */
    private void routeVideoSource(String source) {
        if (TextUtils.isEmpty(source)) {
            source = "to_upload_video";
        }
        waitingForRouteResult = true;
        fromThirdVideo = false;
        if ("to_record_video".equals(source)) {
            VideoRouteHelper.getInstance().startRecordVideo(this, 1);
        } else if ("to_upload_video".equals(source)) {
            VideoRouteHelper.getInstance().startGallerySelectVideo(this, 2);
        } else if ("to_third_video".equals(source)) {
            fromThirdVideo = true;
            String videoRoute = RouteUtils.getRouteURL("dynamic_video_parse");
            // Only this branch sets fromThirdVideo. That flag later enables the share dialog and
            // suppresses the push tip.
            RouteUtils.route(this, videoRoute, null, null, null, 3);
        }
    }

    /**
     * Returns early on an empty cover, which leaves both coverUrl and the image view untouched.
     */
    private void loadCover(String cover) {
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        coverUrl = cover;
        videoCoverView.load(coverUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onActivityResult only stores coverUrl, so the cover is drawn here once the activity is
        // visible again after the video screen returns.
        loadCover(coverUrl);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: pasting up to 510 characters shows 0字, deletes characters 500 to 509, resets
        // the text and puts the cursor at min(old end, 500). The setText call re-enters this
        // watcher with 500 characters, and that pass only refreshes the counter.
        int length = Math.min(s.length(), 500);
        int selectionEnd = editText.getSelectionEnd();
        inputCountText.setText((500 - length) + "字");
        if (s.length() > 500) {
            s.delete(500, s.length());
            editText.setText(s);
            editText.setSelection(Math.min(selectionEnd, 500));
        }
    }

    @Override
    public void onClick(View v) {
        // The release button is not routed here; it has its own double-click-guarded listener.
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            confirmExit();
        } else if (id == R.id.release_goods_link) {
            selectGoods();
        } else if (id == R.id.release_tags) {
            selectTags();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns confirmExit's result. That is true (key consumed) when a confirmation dialog is
        // shown, and false after finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 101 is the goods picker, 102 the tag picker, and 1 to 3 the video sources
        // from routeVideoSource. Any OK result clears waitingForRouteResult, so a later cancel
        // from the goods or tag picker does not close the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                FollowItemInShopResult results = (FollowItemInShopResult) FastJsonConverUtil.JsonToObject(data.getStringExtra("checkedList"), FollowItemInShopResult.class);
                // When CollectionUtil reports the returned selection empty, goodsList is left as
                // it was; the text is refreshed either way.
                if (!CollectionUtil.isEmpty(results)) {
                    goodsList = results.getItems();
                }
                refreshGoodsText();
            } else if (requestCode == 102) {
                String result = data.getStringExtra("tag");
                selectedTag = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(result, FeedSelectTagBean.class);
                editText.clearFocus();
                if (!CollectionUtil.isEmpty(selectedTag)) {
                    tagsView.setTagText(selectedTag.tag);
                }
            } else if (requestCode == 2 || requestCode == 1 || requestCode == 3) {
                String videoData = data.getStringExtra("data");
                videoSdkBean = FollowFastJsonConverUtil.JsonToObject(videoData, FeedVideoSdkBean.class);
                VideoCoreLogUtil.i("videoData:" + videoData + "___feedVideoSdkBean:" + videoSdkBean);
                // Prefers the first frame as the cover and falls back to cover_url. publishFeed
                // still sends cover_url as the thumbnail whenever videoSdkBean exists.
                coverUrl = TextUtils.isEmpty(videoSdkBean.getFirstFrame()) ? videoSdkBean.cover_url : videoSdkBean.getFirstFrame();

            }
            waitingForRouteResult = false;
        } else if (resultCode == RESULT_CANCELED) {
            Log.e("wdbuyer", "return error");
            if (resultCode == RESULT_CANCELED && waitingForRouteResult) {
                finish();//由于需要首先选择视频，所以在选择视频动作取消后直接finish
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation when the description, tag or goods list is non-empty, checking in that
     * order and stopping at the first hit; otherwise it finishes at once. A chosen video on its
     * own does not trigger the question.
     */
    private boolean confirmExit() {
        boolean shouldASkExit = false;
        if (!TextUtils.isEmpty(editText.getText())) {
            shouldASkExit = true;
        }
        if (!shouldASkExit && !TextUtils.isEmpty(tagsView.getTagText())) {
            shouldASkExit = true;
        }
        if (!shouldASkExit && !CollectionUtil.isEmpty(goodsList)) {
            shouldASkExit = true;
        }
        if (shouldASkExit) {
            CommonDialog.newInstance().setTitleText("确定退出吗").setBodyText("退出后, 你填写的内容将不会保存").setLeftButtonText("取消")
                    .setCommonButtonText("退出").setCommonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostVideoActivity.this.finish();
                }
            }).showDialog(this);
        } else {
            finish();
        }
        return shouldASkExit;
    }

    /**
     * Shows a gray hint when nothing is linked, or else the count in darker text; for example,
     * three items give 3件.
     */
    private void refreshGoodsText() {
        if (CollectionUtil.isEmpty(goodsList)) {
            selectItemText.setText(R.string.wdb_follow_goods_link_hint);
            selectItemText.setTextColor(getResources().getColor(R.color.wdb_follow_gray40));
        } else {
            selectItemText.setText(goodsList.size() + "件");
            selectItemText.setTextColor(getResources().getColor(R.color.wdb_follow_gray00));
        }
    }

    /**
     * Without a network connection only a toast is shown. Otherwise the progress dialog disables
     * the release button until success or failure hides it. Goods are sent as item ids in list
     * order. Video fields come from videoSdkBean, and if no bean was returned only coverUrl is
     * sent, as the thumbnail.
     */
    private void publishFeed() {
        if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext());
            return;
        }
        showProcessing("");
        WindowSoftInputManager.closeSoftInput(this);
        PostVideoRequest request = new PostVideoRequest();
        if (!TextUtils.isEmpty(editText.getText())) {
            request.description = editText.getText().toString();
        }
        if (!TextUtils.isEmpty(tagsView.getTagText())) {
            request.tag = tagsView.getTagText().toString();
        }
        ArrayList<String> strings = new ArrayList<>();
        for (FollowCommodityBean bean : goodsList) {
            strings.add(bean.itemId);
        }
        request.itemIds = strings;
        if (videoSdkBean != null) {
            request.vid = videoSdkBean.vid;
            request.duration = videoSdkBean.duration;
            request.size = videoSdkBean.size;
            request.thumbnail = videoSdkBean.cover_url;
            request.url = videoSdkBean.videoUrl;
        } else {
            request.thumbnail = coverUrl;
        }
        FollowApiClient.getInstance().postVideo(request, new ThorLifecycleCallback<Map<String, Object>>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, Map<String, Object> data) {
                handleSuccess(thorStatus, (Map<String, Object>) data);
            }

            public void handleSuccess(ThorStatus status, Map<String, Object> s) {
                onPublishSuccess(s);
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                // Failure re-enables the release button before reporting. Code 1610 opens
                // FeedRiskDialog; any other code shows the exception description in a toast.
                hideProcessing();
                //处理特殊错误码
                if (exception.getCode() == 1610) {
                    FeedRiskDialog dialog = new FeedRiskDialog();
                    dialog.show(getSupportFragmentManager(), "FeedRiskDialog");
                } else {
                    String error_msg = exception.getDescription();
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), error_msg);
                }
            }
        });
    }

    /**
     * A null result only hides the progress dialog and leaves the screen open. Otherwise it stores
     * feedId and h5Share for sharing and notifies feed listeners. For a non-external video with
     * notifications disabled, it also shows a push tip. External videos open the share dialog when
     * the dialog allows it; every other case finishes right away.
     */
    private void onPublishSuccess(Map<String, Object> result) {
        hideProcessing();
        if (result != null) {
            feedId = result.get("feedId").toString();
            h5ShareUrl = result.get("h5Share").toString();
            FeedEventUpdater.notifyFeedPublished();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_follow_feed_publish_ok);
            if(!NotificationsUtils.isNotificationEnabled(this) && !fromThirdVideo){
                PushTipDialogActivity.showNow("视频审核通过，第一时间知道!", this, "2");
            }
            //外站视频且允许展示时弹出分享框
            if (fromThirdVideo && shareDialog.shouldShowDialog()) {
                if (shareDialog.shouldShowDialog()) {
                    shareDialog.showWithBlur();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Because finish is overridden, every exit path (back key, the exit dialog, share completion,
     * dismissing the share dialog) passes through this launched-activity check.
     * ActivityStore.detectAppTask runs after super.finish.
     */
    @Override
    public void finish() {
        BaseApplication application = (BaseApplication) getApplication();
        //页面栈中没有其他页面时跳转至关注tab
        if (application.getLaunchedActivityCount() < 2) {
            WDBRoute.homeTop(this, "follow");
        }
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Sets sharing so that the next onPause arms the fallback. The share text is the description,
     * and the cover, h5ShareUrl and feedId come from the publish response. Only the first three
     * callbacks finish the screen; the other callbacks do nothing and leave finishing to the
     * message-bus events or the fallback.
     */
    private void shareFeed(FeedSendShareDialog.ShareType type) {
        sharing = true;
        ShareUtil.ShareInfo shareInfo = new ShareUtil.ShareInfo();
        shareInfo.title = shareDialog.getUserNickName();//标题
        shareInfo.desc = editText.getText().toString();//分享话题
        shareInfo.imageUrl = coverUrl;//视频封面
        shareInfo.jumpUrl = h5ShareUrl;
        shareInfo.reportType = "publish";
        shareInfo.reportId = feedId;
        shareInfo.reportMore = "";
        shareDialog.shareFeedVariant(shareInfo, new OnShareCallbackListener() {
            @Override
            public void onIUiListenerCompleteWeiBo() {
                finishAfterShare();
            }

            @Override
            public void onIUiListenerErrorWeiBo() {
                finishAfterShare();
            }

            @Override
            public void onIUiListenerCancelWeiBo() {
                finishAfterShare();
            }

            @Override
            public void onIUiListenerCompleteQQ(Object o) {
            }

            @Override
            public void onIUiListenerErrorQQ(UiError uiError) {
            }

            @Override
            public void onIUiListenerCancelQQ() {
            }

            @Override
            public void onIUiListenerCompleteQQZone(Object o) {
            }

            @Override
            public void onIUiListenerErrorQQZone(UiError uiError) {
            }

            @Override
            public void onIUiListenerCancelQQZone() {
            }
        }, type);
    }

    /**
     * Leaving for a share target triggers onPause while sharing is set. The flag is cleared so
     * that only the first pause posts the 1.5-second fallback on editText's handler. The runnable
     * is created once and reused, so removeCallbacks in the event handlers can cancel it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sharing) {
            sharing = false;
            if (shareFinishRunnable == null) {
                shareFinishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finishAfterShare();
                    }
                };
            }
            editText.postDelayed(shareFinishRunnable, 1500);
        }
        pluginPresenter.onPause();
    }

    /**
     * Cancels any pending fallback before finishing, so that runnable does not fire later for this
     * share.
     */
    @WDSubscribe(route = "platform_share_success")
    public void onPlatShareEvent(WDMessage message) {
        if (shareFinishRunnable != null) {
            // 平台分享回调已执行，取消延迟的兜底回调
            editText.removeCallbacks(shareFinishRunnable);
        }
        finishAfterShare();
    }

    @WDSubscribe(route = "platform_share_fail")
    public void onPlatShareEventFail(WDMessage message) {
        if (shareFinishRunnable != null) {
            // 平台分享回调已执行，取消延迟的兜底回调
            editText.removeCallbacks(shareFinishRunnable);
        }
        finishAfterShare();
    }

    /**
     * 分享结束后关闭页面
     */
    private void finishAfterShare() {
        // Several share paths can call this method, and the isFinishing guard turns every call
        // after the first into a no-op.
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Re-enables release even when the dialog was never shown.
     */
    private void hideProcessing() {
        if (null != processDialog && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        releaseButton.setEnabled(true);
    }

    /**
     * The dialog is created once. Its dismiss listener also re-enables release, so any dismissal
     * unlocks the button.
     */
    private void showProcessing(String message) {
        if (null == processDialog) {
            processDialog = new ProcessDialog(this);
            processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    releaseButton.setEnabled(true);
                }
            });
        }
        processDialog.showMessage(message);
        releaseButton.setEnabled(false);
    }

    /**
     * Passes the current shop id and, when goods are linked, a JSON copy of them under
     * checkedList. The picker's answer comes back as request 101 under the same key.
     */
    private void selectGoods() {
        Bundle param = new Bundle();
        param.putString("shopId", AuthorityManager.getWeidianId(this));
        if (!CollectionUtil.isEmpty(goodsList)) {
            FollowItemInShopResult results = new FollowItemInShopResult();
            ArrayList<FollowCommodityBean> list = new ArrayList<>();
            list.addAll(goodsList);
            results.setItems(list);
            param.putString("checkedList", FastJsonConverUtil.ObjectToJsonString(results));
        }
        WDBRoute.selectGoodsLink(this, param, 101);
    }

    /**
     * selectedTag is serialized even when it is null. A tag preset from the intent only sets
     * tagsView, not selectedTag, so it is not passed here.
     */
    private void selectTags() {
        Bundle params = new Bundle();
        params.putString("tag", FastJsonConverUtil.ObjectToJsonString(selectedTag));
        WDBRoute.selectTags(this, params, 102);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = pluginPresenter.createContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // This two-argument form notifies pluginPresenter and also records the launch in
        // ActivityStore. The three-argument form below only notifies pluginPresenter.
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
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }


    @Override
    protected void onDestroy() {
        // Unregisters first so that share events stop arriving before teardown;
        // pluginPresenter.onDestroy runs after super.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    public void setTheme(int resid) {
        // A zero from pluginPresenter means it has no replacement theme, so the requested theme is
        // used.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme != 0 ? theme : resid);
    }
}
