/*
 * A switch row that turns "special follow" on or off for one shop and sends each change to
 * ShopCollectControlCenter. bind must run first: it stores the shop and the initial state, and it
 * installs the click listener that every toggle goes through, including the performClick in
 * toggleSpecialFollow. Turning the switch on while system notifications are off opens a push
 * prompt instead of sending a request, and sets awaitingPermission; setSwitchBtnState sends the
 * request later. A failed request flips specialOn back, while a successful turn-on posts a
 * shop_special_collect event and may reveal a tip inside collectTipView.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.push.PushTipDialogActivity;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.ShopCollectControlCenter;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;

public class SpecialAttentionView extends RelativeLayout {

    private Context context;
    /**
     * The click path and the request callbacks both write this. While awaitingPermission is true
     * it already holds the requested value, even though switchBtn still shows the old one.
     */
    private volatile boolean specialOn = false;
    private volatile boolean awaitingPermission = false;
    /**
     * toggleSpecialFollow sets this and nothing here clears it; it lets showFirstTip show the tip
     * after the stored first-time flag is spent.
     */
    private boolean enableRequested;
    /**
     * Limits the success tip to once per view instance.
     */
    private boolean tipShown;
    private View switchBtn;
    private View noticeView;
    /**
     * Only the (Context, View) constructor assigns this; showFirstTip reads it.
     */
    private View collectTipView;
    /**
     * Once a permission check in the click listener fails, this stays true, so every later
     * tracking event reports type 2.
     */
    private boolean permissionDenied;
    private String shopId;
    private boolean followed;


    public SpecialAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialAttentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SpecialAttentionView(Context context, View collectTipView) {
        super(context);
        this.collectTipView = collectTipView;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The row is 46 dp high and as wide as the screen.
        int borderHeight = AppUtil.DensityUtil.dip2px(this.context, 46.0F);
        setLayoutParams(new ViewGroup.LayoutParams(AppUtil.getScreenWidth(this.context), borderHeight));
        setBackgroundColor(getResources().getColor(R.color.wdb_follow_top_bg));
        inflate(this.context, R.layout.wdb_follow_special_attention_viewstud, this);
        // This runs after the top-bg colour above, so the row ends with the white background.
        setBackgroundColor(getContext().getResources().getColor(R.color.wdb_follow_white));
        switchBtn = findViewById(R.id.switch_btn);
        noticeView = findViewById(R.id.tv_open_notice);
    }

    public void bind(boolean isFollowed, boolean isSpecialCollect, String shopId) {
        this.shopId = shopId;
        specialOn = isSpecialCollect;
        followed = isFollowed;
        switchBtn.setSelected(specialOn);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails the toggle is skipped; handler runs onSwitchClicked if it
                // is messaged later.
                if (!CollectionUtil.checkPermission(context, handler)) {
                    permissionDenied = true;
                    return;
                }
                onSwitchClicked();
            }
        });
        updateNoticeVisibility();
    }

    public void toggleSpecialFollow() {
        enableRequested = true;
        // make it on
        if (!specialOn || !NotificationsUtils.isNotificationEnabled(context)) {
            // Forcing false first means the click's flip always lands on true. Example: the switch
            // is on but notifications are off, so specialOn becomes false, onSwitchClicked flips
            // it to true and, with notifications still off, opens the push prompt.
            specialOn = false;
            performClick();
        } else {
            // show tips directly
            showFirstTip();
        }
    }

    private void onSwitchClicked() {
        // The value flips before the notification test, so turning on with notifications off
        // leaves it true while permission is awaited.
        specialOn = !specialOn;
        if (!NotificationsUtils.isNotificationEnabled(context) && specialOn) {
            awaitingPermission = true;
            showPushTip(specialOn);
        } else {
            setSwitchBtnState(specialOn);
        }
    }

    public boolean isEnableRequested() {
        return enableRequested;
    }

    public boolean isSpecialOn() {
        return specialOn;
    }

    public boolean isAwaitingPermission() {
        return awaitingPermission;
    }

    /**
     * Tracks the event using the current followed and permission flags, commits the new state, and
     * disables the switch until the server answers. It then sends the on or off request and
     * refreshes the notice.
     */
    public void setSwitchBtnState(boolean isChecked) {
        awaitingPermission = false;
        trackFollowEvent(isChecked);
        specialOn = isChecked;
        switchBtn.setSelected(specialOn);
        // rollbackSwitch re-enables the button when a request fails.
        switchBtn.setEnabled(false);
        if (specialOn) {
            requestSpecialFollow();
        } else {
            requestCancelSpecialFollow();
        }
        updateNoticeVisibility();
    }

    private void updateNoticeVisibility() {
        // The notice appears only in the mismatch case, special follow on but notifications
        // disabled; tapping it reopens the prompt.
        if (!NotificationsUtils.isNotificationEnabled(context) && specialOn) {
            noticeView.setVisibility(VISIBLE);
            noticeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.trackClickEvent("notification_click");
                    showPushTip(true);
                }
            });
        } else {
            noticeView.setVisibility(GONE);
        }
    }

    private void showPushTip(boolean fromOn) {
        if (fromOn) {
            String content = "店铺上新，第一时间通知我";
            PushTipDialogActivity.showNow(content, context, "2");
        }
    }

    private void trackFollowEvent(boolean newSpecialState) {
        NullMap map = new NullMap();
        map.put("shopId", shopId);
        map.put("colStatus", (followed ? "1" : "0"));
        // type is 2 after a denied permission check, otherwise 0 for turning on and 1 for turning
        // off. followType carries the same 0/1 flag as colStatus.
        map.put("type", permissionDenied ? "2" : (newSpecialState ? "0" : "1"));
        map.put("followType", (!followed ? "0" : "1"));
        map.put("actionName", "special_go_follow");
        WDUT.commitClickEvent("act_shop_focus", map);
    }

    public void requestSpecialFollow() {
        ThorCallback<Boolean> response = new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean result) {
                onResult(status, result);
            }

            @Override
            public void onFailure(ThorException e) {
                rollbackSwitch();
                ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(e.getDescription()) ? "特别关注失败，请重试" : e.getDescription());
            }

            public void onResult(ThorStatus thorResult, Boolean isOk) {
                // A false result is handled like a failure, but with a fixed message because there
                // is no exception description.
                if (!isOk) {
                    rollbackSwitch();
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "特别关注失败，请重试");
                } else {
                    // Records the shop as followed, so later tracking events report colStatus 1.
                    followed = true;
                    WDMessager.getInstance().post("shop_special_collect", FeedEventUpdater.buildSpecialCollectEvent(shopId, true));
                    showFirstTip();
                }
            }

        };
        ShopCollectControlCenter.getInstance().specialFollowShop(shopId, response);
    }

    private void showFirstTip() {
        // Shows the tip when the stored first-time flag is still true (true when absent) or
        // toggleSpecialFollow asked for it, but never twice in one view. Example: a later view
        // with no toggleSpecialFollow call finds the flag false and skips.
        if ((FileUtil.loadBoolean(getContext(), "first_show_special_follow", true) || enableRequested) && !tipShown) {
            TextView tv = (TextView) collectTipView.findViewById(R.id.show_collect_tv);
            tv.setText("特别关注开启成功，店铺上新第一时间收到通知～");
            ((TextView) collectTipView.findViewById(R.id.to_send_feed)).setText("知道了");
            collectTipView.setVisibility(VISIBLE);
            tipShown = true;
            // Clearing the stored flag stops automatic tips in later views.
            FileUtil.saveBoolean(getContext(), "first_show_special_follow", false);
        }
    }

    public void requestCancelSpecialFollow() {
        ThorCallback<Boolean> response = new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean result) {
                onResult(status, result);
            }

            @Override
            public void onFailure(ThorException e) {
                rollbackSwitch();
                ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(e.getDescription()) ? "取消失败，请重试" : e.getDescription());
            }

            public void onResult(ThorStatus thorResult, Boolean isOk) {
                if (!isOk) {
                    rollbackSwitch();
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "取消失败，请重试");
                }
                // The event is posted after both true and false results; onFailure does not post
                // it.
                WDMessager.getInstance().post("shop_special_collect", FeedEventUpdater.buildSpecialCollectEvent(shopId, false));
            }

        };
        ShopCollectControlCenter.getInstance().cancelSpecialFollowShop(shopId, response);

    }

    /**
     * Undoes the value set by setSwitchBtnState, restoring the state shown before the request.
     */
    private void rollbackSwitch() {
        switchBtn.setEnabled(true);
        // rollback
        specialOn = !specialOn;
        switchBtn.setSelected(specialOn);
    }

    /**
     * Any message delivered here repeats the switch toggle; the click listener hands this handler
     * to CollectionUtil.checkPermission.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            onSwitchClicked();
        }
    };
}
