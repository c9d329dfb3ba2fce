/*
 * Lets a signed-in seller write and publish a post about a buyer tip whose id arrives in the route
 * params, then offers to share it. onCreate checks seller rights, reads the id and starting tag,
 * wires the views and fetches the tip's details for display. The release button sends the text,
 * tag and id. On success the share dialog either opens or the activity closes at once. After a
 * publish, the published flag, a lazily built hideRunnable and the share events subscribed on
 * WDMessager race to call finishWithResult, which runs its body only once. A PluginPresenter is
 * handed the base context, theme, starts and lifecycle calls.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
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
import com.tencent.tauth.UiError;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.dialog.FeedSendShareDialog;
import com.jalnelix.android.wdb.follow.listener.FollowAvoidDoubleClickListener;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.request.FollowBuyerTipRequest;
import com.jalnelix.android.wdb.follow.request.PostBuyerTipRequest;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.view.FollowBuyerTipContentView;
import com.jalnelix.android.wdb.follow.view.FollowFeedSelTagsView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.Map;

/**
 * Serves as the TextWatcher for the counter and as the click listener for the cancel button and
 * tag row. The release button gets its own listener wrapped in FollowAvoidDoubleClickListener
 * instead.
 */
@NavAuth
public class PostBuyerTipsActivity extends DefaultActivity implements TextWatcher, View.OnClickListener {

    private EditText editText;
    private FollowFeedSelTagsView tagsView;
    private TextView inputCountText;
    private View cancelButton;
    private View releaseButton;
    private FollowBuyerTipContentView contentView;
    private ProcessDialog processDialog;
    /**
     * Read from mParams in checkAuthAndParams. loadBuyerTip parses it as a long for the fetch,
     * while publish sends it unchanged as experId.
     */
    private String buyerTipId;
    /**
     * Both are assigned in onPublishSuccess before the share dialog can be shown, and shareFeed
     * uses them as reportId and jumpUrl.
     */
    private String feedId;
    private String h5ShareUrl;
    /**
     * Stays null until loadBuyerTip succeeds, and shareFeed falls back to defaults for description
     * and image while it is null.
     */
    private BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper;
    private FeedSendShareDialog shareDialog;

    /**
     * Built once and reused, so the share event handlers can remove the exact instance that
     * onPause posted.
     */
    private Runnable hideRunnable;
    /**
     * Set by onPublishSuccess and cleared again by the first onPause that sees it, so at most one
     * delayed finish is posted per publish.
     */
    private boolean published = false;

    /**
     * Last tag returned by the tag selector, sent back to it as JSON when the selector is
     * reopened.
     */
    private FeedSelectTagBean selectedTag;

    PluginPresenter pluginPresenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs after the constructor, so pluginPresenter already exists here,
        // and the activity runs on the context it returns.
        Context context = pluginPresenter.createContext(newBase);
        super.attachBaseContext(context);
    }

    public PostBuyerTipsActivity() {
        // The finally block registers with WDMessager even if the PluginPresenter constructor
        // throws, though the exception still propagates. This registration is what delivers the
        // @WDSubscribe share events, and onDestroy undoes it.
        try {
            pluginPresenter = new PluginPresenter(this);
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees every intent before the framework starts it, in both the two- and
        // three-argument overloads.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);

        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void setTheme(int resid) {
        int id = pluginPresenter.getTheme(resid);
        // A result of 0 means the presenter has no replacement, so the requested theme is kept.
        if (id != 0) {
            resid = id;
        }
        super.setTheme(resid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate, so its setup precedes any framework
        // work in onCreate.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_post_buyer_tip_layout);
        // finish() inside checkAuthAndParams does not end onCreate, so initViews and loadBuyerTip
        // still run for a redirected non-seller.
        checkAuthAndParams();
        initViews();
    }

    private void checkAuthAndParams() {
        // An activity that is already finishing skips the toast and redirect but still reads its
        // params.
        if (!AuthorityManager.isWeidianSeller(AppUtil.getAppContext()) && !isFinishing()) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "请登录开店账号发布动态");
            WDBRoute.homeTop(AppUtil.getAppContext(), "home");
            finish();
            return;
        }
        if (mParams != null) {
            // The value is cast, so a non-String entry under this key throws ClassCastException.
            buyerTipId = (String) mParams.get("buyerTipId");
        }
    }

    private void initViews() {
        cancelButton = (View) findViewById(R.id.cancel_btn);
        releaseButton = (View) findViewById(R.id.release_btn);
        editText = (EditText) findViewById(R.id.edit_text);
        inputCountText = (TextView) findViewById(R.id.inputable_nums);
        tagsView = (FollowFeedSelTagsView) findViewById(R.id.release_tags);
        cancelButton.setOnClickListener(this);
        releaseButton.setOnClickListener(new FollowAvoidDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        }));
        tagsView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // The counter starts at the full limit of 500, matching the cap in afterTextChanged.
        inputCountText.setText(getString(R.string.wdb_follow_inputable_nums, 500));

        contentView = (FollowBuyerTipContentView) findViewById(R.id.buyer_layout);

        // Picking a share target hands the type to shareFeed, while dismissing the dialog closes
        // the activity.
        shareDialog = new FeedSendShareDialog(this, new FeedSendShareDialog.ShareCallback() {
            @Override
            public void onShareSelected(FeedSendShareDialog.ShareType type) {
                shareFeed(type);

            }

            @Override
            public void onDismissed() {
                finish();
            }
        });

        // An intent extra wins, and the route params are consulted only when the extra is empty.
        String tag = getIntent().getStringExtra("tag");
        if (mParams != null && TextUtils.isEmpty(tag)) {
            tag = (String) mParams.get("tag");
        }
        if (!TextUtils.isEmpty(tag)) {
            tagsView.setTagText(tag);
            editText.clearFocus();
        }
        loadBuyerTip();
    }

    private void loadBuyerTip() {
        // Without an id there is nothing to load or attach the post to, so the activity closes.
        if(TextUtils.isEmpty(buyerTipId)) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "");
            finish();
            return;
        }
        FollowBuyerTipRequest request = new FollowBuyerTipRequest();
        try {
            // For example "123" becomes 123L.
            request.id = Long.parseLong(buyerTipId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowApiClient.getInstance().execute(request, new ThorCallback<BuyerHeartFeedFlowBean.BuyerHeartExper>() {
            @Override
            public void onSuccess(ThorStatus status, BuyerHeartFeedFlowBean.BuyerHeartExper exper) {
                // A null result or a failure leaves buyerExper null and the content view
                // untouched.
                if(exper == null) {
                    return;
                }
                buyerExper = exper;
                contentView.setData(exper,null,null);
            }

            @Override
            public void onFailure(ThorException exception) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Worked example: pasting to 520 characters caps length at 500, shows "0字" and deletes
        // characters 500 to 520. setText then re-enters this method with exactly 500, which
        // truncates nothing further.
        int length = Math.min(editable.length(), 500);
        int selectionEnd = editText.getSelectionEnd();
        // Evaluated left to right, so the subtraction happens before concatenation: (500 - length)
        // + "字".
        inputCountText.setText(500 - length + "字");
        // 超出字数上限时截断
        if (editable.length() > 500) {
            editable.delete(500, editable.length());
            editText.setText(editable);
            // A cursor that was at 510 is clamped to 500, the new end of the text.
            editText.setSelection(Math.min(selectionEnd, 500));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            confirmExit();
        } else if (id == R.id.release_tags) {
            openTagSelector();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key act once. The result of confirmExit is returned:
        // true consumes the key while the dialog is shown, and false skips super because finish
        // was already called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 102, the code openTagSelector uses, is handled, and
        // super is always called afterwards.
        switch(resultCode){
            case Activity.RESULT_OK:
                switch(requestCode){
                    case 102:
                        // The selector returns the chosen tag as a JSON string in the "tag" extra,
                        // parsed back into a FeedSelectTagBean.
                        selectedTag = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(data.getStringExtra("tag"), FeedSelectTagBean.class);
                        editText.clearFocus();
                        if(!CollectionUtil.isEmpty(selectedTag)){
                            tagsView.setTagText(selectedTag.tag);
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                Log.e("wdbuyer", "return error");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean confirmExit() {
        // Either a tag or typed text makes the exit need confirming. The dialog's exit button
        // finishes, while its left button just closes the dialog.
        boolean needConfirm = !TextUtils.isEmpty(tagsView.getTagText()) || !TextUtils.isEmpty(editText.getText());
        if (needConfirm) {
            CommonDialog.newInstance().
                    setTitleText("确定退出吗").
                    setBodyText("退出后, 你填写的内容将不会保存").
                    setLeftButtonText("取消").
                    setCommonButtonText("退出").
                    setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).showDialog(this);
        } else {
            finish();
        }
        return needConfirm;
    }

    private void publish() {
        // Without a network the method returns before the progress dialog is shown, so the release
        // button stays enabled.
        if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext());
            return;
        }
        // showProgress disables the release button until dismissProgress runs or the dialog is
        // dismissed.
        showProgress("");
        WindowSoftInputManager.closeSoftInput(this);

        PostBuyerTipRequest request = new PostBuyerTipRequest();
        // Empty fields are left unset on the request rather than sent as empty strings.
        if(!TextUtils.isEmpty(editText.getText())) {
            request.content = editText.getText().toString();
        }
        if (!TextUtils.isEmpty(tagsView.getTagText())) {
            request.tag = tagsView.getTagText().toString();
        }
        request.experId = buyerTipId;

        FollowApiClient.getInstance().execute(request, new ThorCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(ThorStatus status, Map<String, Object> feedMap) {
                onPublishSuccess(feedMap);
            }

            @Override
            public void onFailure(ThorException exception) {
                dismissProgress();
                // A failure with code 1610 shows FeedRiskDialog instead of the usual error toast.
                if (exception.getCode() == 1610) {
                    new FeedRiskDialog().show(getSupportFragmentManager(), "FeedRiskDialog");
                } else {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                }
            }
        });
    }

    private void onPublishSuccess(Map<String, Object> feedMap) {
        dismissProgress();
        // The flag is set even for a null map. In that case there is no toast and no finish here,
        // and only the next onPause acts on the publish.
        published = true;
        if (feedMap != null) {
            // Both keys are read with toString, so the response's values become strings whatever
            // their type.
            feedId = feedMap.get("feedId").toString();
            h5ShareUrl = feedMap.get("h5Share").toString();
            FeedEventUpdater.notifyFeedPublished();
            ToastManager.appDefaultToast(this, R.string.wdb_follow_feed_publish_ok);

            // When the dialog reports it should not be shown, the activity closes straight away
            // with no share step.
            if (!shareDialog.shouldShowDialog()) {
                finish();
            } else {
                shareDialog.showWithBlur();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On the first pause after a publish, a finish is scheduled 1500 ms later on editText's
        // handler. The platform share events cancel it and finish immediately instead.
        if (published) {
            published = false;
            if (hideRunnable == null) {
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult();
                    }
                };
            }
            editText.postDelayed(hideRunnable, 1500);
        }
        pluginPresenter.onPause();
    }

    @Override
    public void finish() {
        // 没有其它已启动页面时返回首页
        BaseApplication application = (BaseApplication) getApplication();
        int launchedActivityCount = application.getLaunchedActivityCount();
        if (launchedActivityCount < 2) {
            WDBRoute.homeTop(this, "follow");
        }
        super.finish();
        // Runs after super.finish, so ActivityStore sees the activity already finishing.
        ActivityStore.detectAppTask(this);

    }

    private void shareFeed(FeedSendShareDialog.ShareType type) {
        ShareUtil.ShareInfo shareInfo = new ShareUtil.ShareInfo();
        shareInfo.title = shareDialog.getUserNickName();
        // Typed text is preferred, then the tip's default share content.
        shareInfo.desc = TextUtils.isEmpty(editText.getText().toString())
                ? (this.buyerExper == null ? "" : this.buyerExper.getDefaultShareContent())
                : editText.getText().toString();
        shareInfo.imageUrl = this.buyerExper == null ? "https://img.example/default_share_icon_144_144.png" : this.buyerExper.getShareImg();
        shareInfo.jumpUrl = h5ShareUrl;
        shareInfo.reportType = "publish";
        shareInfo.reportId = feedId;
        shareInfo.reportMore = "";
        // The QQ and QQZone callbacks do nothing, while the three WeiBo callbacks finish with a
        // result. For the others, closing comes from the subscribed share events, the delayed
        // runnable or the dialog's dismissal.
        shareDialog.shareFeed(shareInfo, new OnShareCallbackListener() {
            public void onIUiListenerCompleteQQ(Object o) {

            }

            public void onIUiListenerErrorQQ(UiError uiError) {

            }

            public void onIUiListenerCancelQQ() {

            }

            public void onIUiListenerCompleteQQZone(Object o) {

            }

            public void onIUiListenerErrorQQZone(UiError uiError) {

            }

            public void onIUiListenerCancelQQZone() {

            }

            public void onIUiListenerCompleteWeiBo() {
                finishWithResult();
            }

            public void onIUiListenerErrorWeiBo() {
                finishWithResult();
            }

            public void onIUiListenerCancelWeiBo() {
                finishWithResult();
            }
        }, type);
    }

    @WDSubscribe(route = "platform_share_success")
    public void onPlatShareEvent(WDMessage message) {
        // Removing the pending runnable stops a second finish attempt 1500 ms later, which would
        // otherwise reach finishWithResult again.
        if (hideRunnable != null) {
            editText.removeCallbacks(hideRunnable);
        }
        finishWithResult();
    }

    @WDSubscribe(route = "platform_share_fail")
    public void onPlatShareEventFail(WDMessage message) {
        if (hideRunnable != null) {
            editText.removeCallbacks(hideRunnable);
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // Several paths can call this after a publish, and the guard makes every call after the
        // first do nothing.
        if (isFinishing()) {
            return;
        }
        // RESULT_OK tells the caller the post was published.
        setResult(RESULT_OK);
        finish();
    }

    private void dismissProgress() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        // Runs even when the dialog was never created, so a failure always re-enables the release
        // button.
        releaseButton.setEnabled(true);
    }

    private void showProgress(String msg) {
        if (processDialog == null) {
            processDialog = new ProcessDialog(this);
            // Set once when the dialog is created, so a dismissal by the user re-enables the
            // release button too.
            processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    releaseButton.setEnabled(true);
                }
            });
        }
        processDialog.showMessage(msg);
        releaseButton.setEnabled(false);
    }

    private void openTagSelector() {
        Bundle bundle = new Bundle();
        bundle.putString("tag", FastJsonConverUtil.ObjectToJsonString(selectedTag));
        // The request code 102 must match the case handled in onActivityResult, or the chosen tag
        // is ignored.
        WDBRoute.selectTags(this, bundle, 102);
    }
}
