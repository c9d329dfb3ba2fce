/*
 * Lets a seller publish a feed post built from campaign items, then optionally share it. The
 * launching intent's serializable "data" extra, or a 1002 result, fills the header view and
 * adapter. The release button then builds a discount, full-cut or groupon request from the
 * header's text and tag plus the adapter items, and sends it through FollowApiClient. On success
 * the share dialog opens or the screen closes. Starting a share sets sharePending, so the next
 * onPause posts a 1.5 s fallback finish, which the platform share success or fail messages cancel
 * before finishing themselves. Context, theme, lifecycle and start-activity calls are also routed
 * through a PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.tencent.tauth.UiError;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedSendShareDialog;
import com.jalnelix.android.wdb.follow.listener.FollowAvoidDoubleClickListener;
import com.jalnelix.android.wdb.follow.model.AddFeedSuccessBean;
import com.jalnelix.android.wdb.follow.model.BaseActivityBean;
import com.jalnelix.android.wdb.follow.model.DiscountActivityBean;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.model.GroupActivityBean;
import com.jalnelix.android.wdb.follow.model.ReduceActivityBean;
import com.jalnelix.android.wdb.follow.model.ReleaseActivityBean;
import com.jalnelix.android.wdb.follow.request.AddDiscountRequest;
import com.jalnelix.android.wdb.follow.request.AddFullCutRequest;
import com.jalnelix.android.wdb.follow.request.AddGrouponRequest;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.view.ActivityHeaderView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.ChooseActivityAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both the back view and the hardware back key go through confirmExit, which asks before
 * discarding loaded items or header input.
 */
@NavAuth
public class ReleaseActivityActivity extends DefaultActivity implements View.OnClickListener {
    /**
     * Assigned in the constructor because attachBaseContext, which Android calls before onCreate,
     * already needs it to wrap the base context.
     */
    PluginPresenter pluginPresenter;
    /**
     * view
     */
    private TextView releaseButton;
    private WdRecyclerView recyclerView;
    private ChooseActivityAdapter adapter;
    /**
     * Holds the typed content, the tag and the campaign summary; it is also the view whose handler
     * runs the delayed share fallback.
     */
    private ActivityHeaderView headerView;
    private LoadingInfoView loadingView;
    /**
     * Created in initViews; whenever it reports a dismiss, the activity finishes.
     */
    private FeedSendShareDialog shareDialog;
    /*
     发布页面类型 0打折 1全场满减 2拼团
     */
    private int publishType;
    /**
     * Set when a share starts and cleared by the following onPause, which turns it into a delayed
     * finish.
     */
    private boolean sharePending;
    /**
     * Created once and reused, so the share-event handlers can remove exactly the Runnable that
     * onPause posted.
     */
    private Runnable shareCallback;
    /**
     * 用于分享的字段
     */
    private AddFeedSuccessBean publishedFeed;
    /**
     * Only the discount branch sets it; when it is empty, shareFeed uses the feed's headUrl
     * instead.
     */
    private String imageUrl;
    /**
     * Share description per publish type, used only when the header content is empty.
     */
    private String shareText;

    public ReleaseActivityActivity() {
        try {
            pluginPresenter = new PluginPresenter(this);
            sharePending = false;
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's onCreate runs before super.onCreate.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // A non-seller gets a toast and is routed to home, and the activity finishes before any
        // layout is inflated, so initViews and handleIntent never run.
        if (!AuthorityManager.isWeidianSeller(AppUtil.getAppContext()) && !isFinishing()) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "请登录开店账号发布动态");
            WDBRoute.homeTop(AppUtil.getAppContext(), "home");
            finish();
            return;
        }
        initViews();
        // Must follow initViews because handleIntent writes into headerView and adapter.
        handleIntent(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.wdb_follow_activity_release_activity);
        releaseButton = findViewById(R.id.release_btn);
        recyclerView = findViewById(R.id.recyclerview);
        loadingView = findViewById(R.id.wdb_loading);
        // Clicks reach publish only through FollowAvoidDoubleClickListener.
        releaseButton.setOnClickListener(new FollowAvoidDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        }));
        findViewById(R.id.back).setOnClickListener(this);
        headerView = new ActivityHeaderView(this, AuthorityManager.getWeidianId(this));
        adapter = new ChooseActivityAdapter();
        adapter.setClickMode(false);
        recyclerView.setAdapter(adapter);
        recyclerView.removeDefaultItemDecoration();
        // Pull-to-refresh is off; the list shows only the campaign items passed in.
        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        // The header is a list header, so it scrolls together with the items.
        recyclerView.addHeaderView(headerView);
        shareDialog = new FeedSendShareDialog(this, new FeedSendShareDialog.ShareCallback() {
            @Override
            public void onShareSelected(FeedSendShareDialog.ShareType shareType) {
                shareFeed(shareType);
            }

            @Override
            public void onDismissed() {
                ReleaseActivityActivity.this.finish();
            }
        });
    }


    /**
     * A missing bean, a null list or an empty list returns early and leaves the screen as it was,
     * including publishType, which stays 0 if no data ever arrived.
     */
    private void handleIntent(Intent intent) {
        ReleaseActivityBean data = (ReleaseActivityBean) intent.getSerializableExtra("data");
        if (null == data || null == data.activityBeanList) {
            return;
        }
        if (data.activityBeanList.size() <= 0) {
            return;
        }
        publishType = data.pulishType;
        // The tag is only overwritten when non-empty, so a tag chosen earlier survives a reload.
        if (!TextUtils.isEmpty(data.feedTag)) {
            headerView.setSelectTagBean(data.feedTag);
        }
        headerView.setActivityData(data.activityBeanList, publishType);
        adapter.setNewData(data.activityBeanList);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            confirmExit();
        }
    }

    /**
     * Returns true when the confirmation dialog is shown and false when it finished at once;
     * onKeyDown passes this value back as its own result.
     */
    private boolean confirmExit() {
        boolean showDialog = false;
        // Any loaded campaign item counts as unsaved input; without items, headerView.hasContent
        // decides.
        if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
            showDialog = true;
        }
        if (!showDialog) {
            showDialog = headerView.hasContent();
        }
        if (showDialog) {
            CommonDialog.newInstance()
                    .setTitleText("确定退出吗")
                    .setBodyText("退出后, 你填写的内容将不会保存")
                    .setLeftButtonText("取消")
                    .setCommonButtonText("退出")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    })
                    .showDialog(this);
        } else {
            finish();
        }
        return showDialog;
    }

    /**
     * Guards run in order: network, then a non-empty item list. Only after both does the loading
     * view appear.
     */
    private void publish() {
        if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext());
            return;
        }
        if (null == adapter.getData() || adapter.getData().isEmpty()) {
            ToastManager.appDefaultToast(this, "请选择活动");
            return;
        }
        loadingView.showLoading();
        // Read once and reused for both the request and the "send_send" event.
        String tag = headerView.getTagText();
        // Collects the campaign id or ids for the "send_sale_detail " event; it stays empty if
        // publishType matches no branch.
        String data = "";
        if (publishType == 0) {
            AddDiscountRequest addDiscountRequest = new AddDiscountRequest();
            addDiscountRequest.content = headerView.getContent();
            addDiscountRequest.tag = tag;
            // Discount and full-cut publishes use only the first adapter item, which must be the
            // matching item class; otherwise the publish is dropped, with a toast only in debug
            // builds.
            if (adapter.getData().get(0) != null
                    && adapter.getData().get(0) instanceof DiscountActivityBean.DiscountActivityItem) {
                DiscountActivityBean.DiscountActivityItem discountActivityItem = (DiscountActivityBean.DiscountActivityItem) adapter.getData().get(0);
                // Example: with items_cnt 12, shareText contains 12. imageUrl is the first item's
                // img, or empty when items is empty.
                imageUrl = discountActivityItem.items.isEmpty() ? "" : discountActivityItem.items.get(0).img;
                shareText = "今日" + discountActivityItem.items_cnt + "件打折";
                addDiscountRequest.activityId = discountActivityItem.id;
                data = discountActivityItem.id;
            } else {
                if (BPluginDebugUtil.isDebug()) {
                    ToastManager.appDefaultToast(this, "发布参数错误");
                }
                return;
            }
            // The callback is tied to this activity's lifecycle. On failure it hides loading,
            // shows the error and re-enables the release button for a retry.
            FollowApiClient.getInstance().addDiscountFeed(addDiscountRequest, new ThorLifecycleCallback<AddFeedSuccessBean>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, AddFeedSuccessBean addFeedSuccessBean) {
                    onPublishSuccess(addFeedSuccessBean);
                }

                @Override
                public void onFailureWithLifecycle(ThorException error) {
                    onPublishFailed(error);
                    releaseButton.setEnabled(true);
                }
            });
        } else if (publishType == 1) {
            AddFullCutRequest addFullCutRequest = new AddFullCutRequest();
            addFullCutRequest.content = headerView.getContent();
            addFullCutRequest.tag = tag;
            if (adapter.getData().get(0) != null
                    && adapter.getData().get(0) instanceof ReduceActivityBean.ReduceActivityItem) {
                ReduceActivityBean.ReduceActivityItem reduceActivityItem = (ReduceActivityBean.ReduceActivityItem)
                        adapter.getData().get(0);
                shareText = reduceActivityItem.getReduceResult();
                // The numeric fullCutInfo.id is sent as a String, and the same string is recorded
                // for analytics.
                addFullCutRequest.fullCutId = String.valueOf(reduceActivityItem.fullCutInfo.id);
                data = addFullCutRequest.fullCutId;
            } else {
                if (BPluginDebugUtil.isDebug()) {
                    ToastManager.appDefaultToast(this, "发布参数错误");
                }
                return;
            }
            FollowApiClient.getInstance().addFullCutFeed(addFullCutRequest, new ThorLifecycleCallback<AddFeedSuccessBean>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, AddFeedSuccessBean addFeedSuccessBean) {
                    onPublishSuccess(addFeedSuccessBean);
                }

                @Override
                public void onFailureWithLifecycle(ThorException error) {
                    onPublishFailed(error);
                    releaseButton.setEnabled(true);
                }
            });
        } else if (publishType == 2) {
            // Unlike the other types, groupon sends every adapter item of class GroupActivityItem;
            // the loop skips items of other classes.
            AddGrouponRequest addGrouponRequest = new AddGrouponRequest();
            addGrouponRequest.content = headerView.getContent();
            addGrouponRequest.tag = tag;
            if (adapter.getData() != null
                    && adapter.getData().get(0) instanceof GroupActivityBean.GroupActivityItem) {
            } else {
                if (BPluginDebugUtil.isDebug()) {
                    ToastManager.appDefaultToast(this, "发布参数错误");
                }
            }
            // Counts all adapter items, including any the loop below skips. Example: 3 items put 3
            // at the start of the text.
            shareText = adapter.getData().size() + "件好货,邀你一起拼团购";
            List<GroupActivityBean.GroupActivityItem> groupActivityItemList = new ArrayList<>();
            for (BaseActivityBean activityItem : adapter.getData()) {
                if (!(activityItem instanceof GroupActivityBean.GroupActivityItem)) {
                    continue;
                }
                groupActivityItemList.add((GroupActivityBean.GroupActivityItem) activityItem);
            }
            // detailIds come from getGroupnIds over the filtered list, and their toString is the
            // value analytics records.
            addGrouponRequest.detailIds = GroupActivityBean.getGroupnIds(groupActivityItemList);
            data = addGrouponRequest.detailIds.toString();
            FollowApiClient.getInstance().addGrouponFeed(addGrouponRequest, new ThorLifecycleCallback<AddFeedSuccessBean>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, AddFeedSuccessBean addFeedSuccessBean) {
                    onPublishSuccess(addFeedSuccessBean);
                }

                @Override
                public void onFailureWithLifecycle(ThorException error) {
                    onPublishFailed(error);
                    releaseButton.setEnabled(true);
                }
            });
        }

        // Both events are committed right after the request is dispatched, without waiting for the
        // reply, so they count attempts rather than successes.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("tagName", tag);
        WDUT.commitClickEvent("send_send", params);

        Map<String, String> actParams = new HashMap<>();
        actParams.put("actId", data);
        WDUT.commitClickEvent("send_sale_detail ", actParams);
    }

    /**
     * Hides loading and removes the release listener, so the same content cannot be sent again. It
     * stores the feed for shareFeed before the dialog can open. If shouldShowDialog is false, it
     * finishes without setResult.
     */
    private void onPublishSuccess(AddFeedSuccessBean success) {
        loadingView.setVisibility(View.GONE);
        releaseButton.setOnClickListener(null);
        this.publishedFeed = success;
        FeedEventUpdater.notifyFeedPublished();
        ToastManager.appDefaultToast(this, R.string.wdb_follow_feed_publish_ok);
        if (!shareDialog.shouldShowDialog()) {
            finish();
        } else {
            shareDialog.showWithBlur();
        }
    }

    /**
     * Description falls back from header content to shareText, and the image falls back from
     * imageUrl to the feed's headUrl; the link and report id come from the published feed.
     */
    private void shareFeed(FeedSendShareDialog.ShareType type) {
        // Marks a share in flight, so the onPause that follows leaving for the share target
        // schedules the fallback finish.
        sharePending = true;
        ShareUtil.ShareInfo shareInfo = new ShareUtil.ShareInfo();
        shareInfo.title = shareDialog.getUserNickName();
        shareInfo.desc = TextUtils.isEmpty(headerView.getContent()) ? shareText : headerView.getContent();
        shareInfo.imageUrl = TextUtils.isEmpty(imageUrl) ? publishedFeed.headUrl : imageUrl;
        shareInfo.jumpUrl = publishedFeed.html5Url;
        shareInfo.reportType = "publish";
        shareInfo.reportId = publishedFeed.feedId;
        shareInfo.reportMore = "";

        // QQ and QQ Zone callbacks do nothing, leaving the timer or the platform share messages to
        // close the screen. Every Weibo outcome, including cancel, finishes with RESULT_OK.
        shareDialog.shareFeed(shareInfo, new OnShareCallbackListener() {
            @Override
            public void onIUiListenerCompleteQQ(Object o) {

            }

            @Override
            public void onIUiListenerCompleteQQZone(Object o) {

            }

            @Override
            public void onIUiListenerErrorQQ(UiError uiError) {

            }

            @Override
            public void onIUiListenerErrorQQZone(UiError uiError) {

            }

            @Override
            public void onIUiListenerCancelQQ() {

            }

            @Override
            public void onIUiListenerCancelQQZone() {

            }

            @Override
            public void onIUiListenerCompleteWeiBo() {
                finishWithResult();
            }

            @Override
            public void onIUiListenerErrorWeiBo() {
                finishWithResult();
            }

            @Override
            public void onIUiListenerCancelWeiBo() {
                finishWithResult();
            }
        }, type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag first means only one fallback is posted per share, even if onPause
        // runs again.
        if (sharePending) {
            sharePending = false;
            // finish after a short delay if no share result event arrives
            if (null == shareCallback) {
                shareCallback = new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult();
                    }
                };
            }
            // Unless a share message removes it first, the Runnable calls finishWithResult 1500 ms
            // later.
            headerView.postDelayed(shareCallback, 1500);
        }
        pluginPresenter.onPause();
    }

    /**
     * Success and failure are handled alike: cancel the pending fallback and finish with
     * RESULT_OK.
     */
    @WDSubscribe(route = "platform_share_success")
    public void onPlatShareEvent(WDMessage wdMessage) {
        if (null != shareCallback) {
            headerView.removeCallbacks(shareCallback);
        }
        finishWithResult();
    }

    @WDSubscribe(route = "platform_share_fail")
    public void onPlatShareEventFail(WDMessage wdMessage) {
        if (null != shareCallback) {
            headerView.removeCallbacks(shareCallback);
        }
        finishWithResult();
    }

    /**
     * The isFinishing check makes the first caller win. The fallback timer, the Weibo callbacks
     * and both share messages can all reach this method.
     */
    private void finishWithResult() {
        if (isFinishing()) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Uses a generic failure text when the server error has no description; the callers re-enable
     * the button.
     */
    private void onPublishFailed(ThorException error) {
        loadingView.setVisibility(View.GONE);
        ToastManager.appDefaultToast(this,
                TextUtils.isEmpty(error.getDescription()) ? "发布失败" : error.getDescription());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) triggers confirmExit; repeats
        // while held and all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 1001 carries the chosen tag as JSON in "tag". Request 1002 carries a new "data" bean
     * and reloads header and list through handleIntent. super runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    FeedSelectTagBean selectTagBean = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(data.getStringExtra("tag"), FeedSelectTagBean.class);
                    headerView.setSelectTagBean(selectTagBean);
                    break;
                case 1002:
                    handleIntent(data);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter wraps the base context before the activity touches any resources.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including those from the share flow, confirmExit and the seller
        // check.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from messages first; the presenter's onDestroy runs last, after super.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    public void setTheme(int resid) {
        // A returned 0 means the presenter has no mapped theme, so the requested id is used.
        int originId = pluginPresenter.getTheme(resid);
        super.setTheme(originId != 0 ? originId : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start override notifies ActivityStore, except the options overload of
        // startActivityForResult, which only notifies the presenter.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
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
        // Here ActivityStore is notified before the start rather than after.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
