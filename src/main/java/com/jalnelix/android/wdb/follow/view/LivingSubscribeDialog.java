/*
 * An Activity shown as a dialog that lets a logged-in user subscribe to an upcoming live
 * broadcast. It reads the live id, start time, logo and current subscription state from the
 * launching intent, then shows a formatted start time and a subscribe button. Tapping the button
 * sends the request right away when notifications are enabled. Otherwise it shows a push prompt
 * and retries in onResume after the user returns. A successful request sets RESULT_OK with a
 * "subscribe" extra and finishes. The lifecycle, theme, context and start methods are also routed
 * through a PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.push.PushTipDialogActivity;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.request.SubscriptionReq;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.FollowApi;

public class LivingSubscribeDialog extends DefaultActivity {
    private Long liveId;
    private Long startTime;
    private boolean subscribed;
    private String shopperLogo;
    private WdImageView logoImage;
    private TextView startTimeText;
    private ImageView closeButton;
    private TextView subscribeButton;
    /**
     * Set only when the push prompt is shown, and cleared on every onResume, so each prompt allows
     * at most one automatic retry.
     */
    private boolean pendingSubscribe;

    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the presenter runs ahead of the base activity's own
        // setup.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_living_subscribe_dilalog);
        readIntentExtras();
        findViews();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume, where the flag is still false and nothing happens. After
        // returning from the prompt, it subscribes only if notifications are now enabled and
        // otherwise shows a failure toast.
        if (pendingSubscribe) {
            if (NotificationsUtils.isNotificationEnabled(this)) {
                subscribe(liveId);
            } else {
                ToastManager.appDefaultToast(this, "设置失败");
            }
        }
        pendingSubscribe = false;
    }

    private void readIntentExtras() {
        liveId = getIntent().getLongExtra("liveId", -1L);
        // finish only schedules the close, so onCreate still goes on to find and set up the views
        // with the other extras at their defaults.
        if (liveId == -1L) {
            finish();
            return;
        }
        shopperLogo = getIntent().getStringExtra("shopperLogo");
        startTime = getIntent().getLongExtra("startTime", -1L);
        subscribed = getIntent().getBooleanExtra("isSubscribe", false);
    }

    private void setupViews() {
        // A live that is not yet subscribed gets an active button. An already subscribed one gets
        // a dimmed (alpha 0.4) button with no click listener.
        if (!subscribed) {
            subscribeButton.setClickable(true);
            subscribeButton.setText("预约直播提醒");
            subscribeButton.setAlpha(1f);
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NotificationsUtils.isNotificationEnabled(LivingSubscribeDialog.this)) {
                        showPushTip();
                        pendingSubscribe = true;
                    } else {
                        subscribe(liveId);
                    }
                }
            });
        } else {
            subscribeButton.setClickable(false);
            subscribeButton.setText("已预约成功");
            subscribeButton.setAlpha(0.4f);

        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startTimeText.setText(buildStartTimeText(startTime));
        logoImage.load(shopperLogo);
    }

    private void findViews() {
        logoImage = findViewById(R.id.logo_img);
        startTimeText = findViewById(R.id.tv_start_time);
        subscribeButton = findViewById(R.id.subscribe_btn);
        closeButton = findViewById(R.id.subscribe_close_btn);
    }

    /**
     * On a true response it shows a toast, sets RESULT_OK with "subscribe" set to true, and
     * finishes. On false it finishes without setting a result, so the caller gets the default
     * canceled result. On failure it shows the error description and keeps the dialog open.
     */
    private void subscribe(Long id) {
        SubscriptionReq req = new SubscriptionReq();
        req.id = id;
        ((FollowApi) ThorManager.getInstance().getService(FollowApi.class)).subscribeLive(req, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                if (aBoolean) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "预约成功，将在直播开始时提醒你 ");
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", true);
                    setResult(RESULT_OK, intent);
                } else {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "网络有点弱，请重试");
                }
                finish();
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
            }
        });
    }

    /**
     * Only the day of the month is compared, not the month or year. Example: if today is day 14, a
     * start on day 14 gets the "today" prefix and one on day 15 gets the "tomorrow" prefix. Both
     * then show "HH:mm", which is 5 characters, so the green span covers indices 2 to 7, right
     * after the 2-character prefix. Any other day shows the full month, day and time with the span
     * starting at 0 over the whole formatted text.
     */
    private SpannableStringBuilder buildStartTimeText(Long startTime) {
        SpannableStringBuilder spb = new SpannableStringBuilder("");
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        //当前日期
        Integer curTime = Integer.valueOf(sdf.format(System.currentTimeMillis()));
        //直播日期
        Integer liveTime = Integer.valueOf(sdf.format(startTime));
        if (curTime == liveTime) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            spb.append("今天").append(sdf1.format(startTime)).append("准时开播");
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 2, sdf1.format(startTime).length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (curTime + 1 == liveTime) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            spb.append("明天").append(sdf1.format(startTime)).append("准时开播");
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 2, sdf1.format(startTime).length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日HH:mm", Locale.getDefault());
            spb.append(sdf1.format(startTime)).append("准时开播");
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 0, sdf1.format(startTime).length() + 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spb;
    }

    private void showPushTip() {
        // Shows the push prompt with the text and the "2" argument passed here.
        PushTipDialogActivity.showNow("直播开始，第一时间通知我", this, "2");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by the presenter before the activity uses it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including the close button, a missing liveId and a finished
        // subscribe request.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // A nonzero theme from the presenter replaces the requested one; zero keeps the original.
        int t = pluginPresenter.getTheme(resid);
        if (t != 0) {
            resid = t;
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
        // The presenter sees the intent before the launch, and ActivityStore records it after the
        // launch.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // This overload notifies the presenter but does not record to ActivityStore.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // The start is recorded before the launch, whether or not the activity actually starts.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
