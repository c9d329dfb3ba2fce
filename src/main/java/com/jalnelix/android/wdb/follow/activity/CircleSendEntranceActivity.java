/*
 * Opens the circle publishing dialog without a visible screen of its own, and first sends the user
 * to login when needed. With no login, onCreate starts the login page for a result; only a
 * RESULT_OK under REQUEST_LOGIN then opens the dialog, and any other result finishes. Closing the
 * dialog finishes the activity through its dismiss listener, and finish turns off the exit
 * transition.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.follow.dialog.CircleSendDialog;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

/**
 * 该activity仅作为圈子发布的入口
 */
public class CircleSendEntranceActivity extends DefaultActivity {
  /**
   * The request code that onActivityResult checks for the login return.
   */
  private static final int REQUEST_LOGIN = 1002;
  PluginPresenter pluginPresenter = new PluginPresenter(this);
  private CircleSendDialog sendDialog;
  @Override protected void onCreate(Bundle savedInstanceState) {
    pluginPresenter.onCreate();
    super.onCreate(savedInstanceState);
    // Created before the login check, so the dialog already exists when onActivityResult opens it
    // after login.
    sendDialog = CircleSendDialog.newInstance();
    if (!WdLogin.getInstance().isLogin()) {
      WdLogin.getInstance().jumpToLoginPageForResult(this, REQUEST_LOGIN);
    } else {
      openSendDialog();
    }
  }

  private void openSendDialog() {
    // The dialog receives the inherited mParams of this activity.
    sendDialog.showWithParams(this, mParams);
    // Finishing on dismiss keeps this entrance screen from staying on the back stack once the
    // dialog is gone.
    sendDialog.setDismissListener(new CircleSendDialog.DismissListener() {
      @Override public void onDismissed() {
        finish();
      }
    });
  }

  //关闭时不要转场动画
  @Override
  public void finish() {
    // Passing 0 for both animations before super.finish turns off the exit transition.
    overridePendingTransition(0, 0);
    super.finish();
    ActivityStore.detectAppTask(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled login, or any other request code, ends up in the else branch and finishes.
    if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
      openSendDialog();
    } else {
      finish();
    }
  }

  protected boolean isFullScreen() {
    return true;
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(pluginPresenter.createContext(newBase));
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    pluginPresenter.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    pluginPresenter.onPause();
  }

  /**
   * A redirect of 0 means there is no replacement, so resid is used.
   */
  @Override public void setTheme(int resid) {
    final int theme = pluginPresenter.getTheme(resid);
    super.setTheme(theme != 0 ? theme : resid);
  }

  @Override public void startActivities(Intent[] intents, Bundle options) {
    super.startActivities(intents, options);
    ActivityStore.recordStartNext(this);
  }

  /**
   * The presenter sees the intent before the launch, and ActivityStore records it after.
   */
  @Override public void startActivityForResult(Intent intent, int requestCode) {
    pluginPresenter.startActivityForResult(intent);
    super.startActivityForResult(intent, requestCode);
    ActivityStore.recordStartNext(this);
  }

  @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    pluginPresenter.startActivityForResult(intent);
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
    ActivityStore.recordStartNext(this);
    return super.startActivityIfNeeded(intent, requestCode, options);
  }
}
