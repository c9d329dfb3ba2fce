/*
 * A floating badge that shows a shop's live broadcast state and sends taps either to the live page
 * or to the subscribe dialog. bindLive must be called once the view sits in a RelativeLayout
 * inside an Activity. It positions the view, fills the labels from the first live item, picks a
 * click action by broadcast state, and creates the heart animator. A background timer then posts a
 * heart animation to the main thread every 500 ms. Attaching to and detaching from the window
 * restart and stop that timer.
 */
package com.jalnelix.android.wdb.follow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.jalnelix.android.lib.instrument.thread.ShadowTimer;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FluoroscopyShopLivesResp;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FloatingHeartAnimator;

/**
 * The six interpolators are built once in initViews and are not read elsewhere in this class.
 */
public class LivingFloatingView extends FrameLayout {
    private WdImageView logoImage;
    private TextView stateText;
    private TextView descriptionText;
    private FloatingHeartAnimator floatHelper;
    private final Interpolator[] interpolators = new Interpolator[6];
    private final Random random = new Random();
    private ImageView ovalImage;
    private ImageView oval2Image;
    /**
     * Stays null until bindLive starts it, and again after detach; onAttachedToWindow uses null to
     * tell whether a restart is needed.
     */
    private Timer heartTimer;

    public LivingFloatingView(Context context) {
        super(context);
        initViews();
    }

    public LivingFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivingFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returning true sends every touch to this view, so child views never get clicks and the
     * listener set in bindLive handles all taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_living_float_layout, this);
        logoImage = findViewById(R.id.logo_img);
        stateText = findViewById(R.id.tv_living_state);
        descriptionText = findViewById(R.id.tv_living_description);
        ovalImage = findViewById(R.id.oval);
        oval2Image = findViewById(R.id.oval2);
        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new LinearInterpolator();
        interpolators[2] = new AccelerateInterpolator();
        interpolators[3] = new DecelerateInterpolator();
        interpolators[4] = new LinearOutSlowInInterpolator();
        interpolators[5] = new FastOutLinearInInterpolator();
    }

    public void bindLive(final FluoroscopyShopLivesResp resp, final String logoUrl) {
        // The cast requires a RelativeLayout parent; the top margin is the status bar height plus
        // 109 dp converted to pixels.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = AppUtil.getStatusHeight(AppUtil.getAppContext()) + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 109);
        setLayoutParams(layoutParams);
        // Only the first live item is used, so liveList must not be empty.
        final FluoroscopyShopLivesResp.LiveItem item = resp.liveList.get(0);

        logoImage.load(item.liveUrl);
        // 1 and 3: currently live; 2: upcoming live that can be subscribed to
        switch (resp.living) {
            case 1:
            case 3:
                logoImage.load(logoUrl);
                stateText.setText("直播中");
                descriptionText.setText("去看看");
                Drawable drawable = getResources().getDrawable(R.drawable.wdb_follow_bg_living_description);
                descriptionText.setBackground(drawable);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.liveUrl)) {
                            WDUT.commitClickEvent("live_broadcast");
                            HybridClient.request(getContext(),item.liveUrl);
                        }
                    }
                });
                break;
            // An upcoming broadcast uses a grey circular logo border and hides both oval images. A
            // subscribed value other than 0 or 1 leaves the description untouched. For any living
            // value other than 1, 2 or 3, no click listener is set and the labels stay as
            // inflated.
            case 2:
                logoImage.load(logoUrl);
                logoImage.setRoundAsCircle(Color.parseColor("#C0C0C0"), AppUtil.DensityUtil.dip2px(getContext(),1f));
                ovalImage.setVisibility(GONE);
                oval2Image.setVisibility(GONE);
                stateText.setText("即将直播");
                if (item.subscribed == 1) {
                    descriptionText.setText("已预约");
                    Drawable mdrawable = getResources().getDrawable(R.drawable.wdb_follow_bg_subscribed);
                    descriptionText.setBackground(mdrawable);
                } else if (item.subscribed == 0) {
                    descriptionText.setText("预约");
                    Drawable mdrawable = getResources().getDrawable(R.drawable.wdb_follow_bg_subscribe);
                    descriptionText.setBackground(mdrawable);
                }
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to login, and no dialog opens until
                        // they tap again.
                        if (!WdLogin.getInstance().isLogin()) {
                            WdLogin.getInstance().jumpToLoginPage(v.getContext());
                            return;
                        }
                        // The extras match the keys that LivingSubscribeDialog reads. Request code
                        // 100 delivers the dialog's result, which carries a "subscribe" extra on
                        // success, to the hosting Activity.
                        Intent intent = new Intent(getContext(), LivingSubscribeDialog.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("liveId", item.id);
                        bundle.putLong("startTime", item.startTime);
                        bundle.putString("shopperLogo", logoUrl);
                        bundle.putBoolean("isSubscribe", item.subscribed == 1);
                        intent.putExtras(bundle);

                        ((Activity) getContext()).startActivityForResult(intent, 100);
                    }
                });

                break;
        }
        // The cast requires the view's context to be an Activity; hearts are 17 dp square and
        // anchored to the logo image.
        floatHelper = FloatingHeartAnimator.create((Activity) getContext())
                .setAnchor(logoImage)
                .setSize(AppUtil.DensityUtil.dip2px(getContext(), 17), AppUtil.DensityUtil.dip2px(getContext(), 17));
        startHeartTimer();

    }

    /**
     * Stops any existing timer first, so calling bindLive again never leaves two timers running.
     */
    private void startHeartTimer() {
        stopHeartTimer();
        heartTimer = ShadowTimer.newTimer("\u200bcom.jalnelix.android.wdb.follow.view.LivingFloatingView");
        heartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so each tick posts to the main looper before
                // touching the animator's views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        floatHelper.start();
                    }
                });
            }
        }, 0, 500);
    }

    private void stopHeartTimer() {
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if bindLive has already created the animator and no timer is running, so a
        // view attached before binding stays idle.
        if (floatHelper != null && heartTimer == null) {
            startHeartTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so it stops posting animations once the view leaves the window.
        stopHeartTimer();
        super.onDetachedFromWindow();
    }
}
