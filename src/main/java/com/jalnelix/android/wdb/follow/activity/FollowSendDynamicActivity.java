/*
 * Hosts the feed-send dialog as a screen with no layout of its own. On the first start it creates
 * the dialog and submits it with the page parameters, and dismissing the dialog finishes the
 * activity with no transition animation. Lifecycle, theme and activity-start calls pass through a
 * plugin presenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.follow.dialog.FeedSendDialogNew;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

@NavAuth
public class FollowSendDynamicActivity extends DefaultActivity {
    FeedSendDialogNew sendDialog;
    /**
     * Built at field initialisation because attachBaseContext runs before onCreate and uses it to
     * create the base context.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog is created and submitted only on the first start, and later starts, such as
        // returning from another screen, reuse it.
        if (sendDialog == null) {
            sendDialog = FeedSendDialogNew.newInstance();
            sendDialog.submitFeed(this, null, null, mParams);
        }

        /*弹窗消失时销毁页面*/
        if (sendDialog != null) {
            // Set again on every start, so the current dialog always closes this screen when it
            // goes away.
            sendDialog.setDismissListener(new FeedSendDialogNew.DismissListener() {
                @Override
                public void onDismissed() {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Passing 0 for both animations before finishing removes the exit transition, so closing
        // the dialog does not animate this host screen away.
        overridePendingTransition(0, 0);
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    protected boolean isFullScreen() {
        return true;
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
    public void setTheme(int resId) {
        // A zero from the presenter means it has no theme for this id, so the requested theme is
        // used.
        int theme = pluginPresenter.getTheme(resId);
        super.setTheme(theme != 0 ? theme : resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before it is started, and ActivityStore then records that
        // another screen was started.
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
