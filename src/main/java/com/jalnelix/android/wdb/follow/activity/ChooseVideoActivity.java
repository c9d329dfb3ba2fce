/*
 * Lets the user paste a video link and turns it into a result for the calling screen. The next
 * button is enabled only while the input has text. Pressing it checks the network and the trimmed
 * text, shows a progress dialog and sends a VideoParseRequest through FollowApiClient. On success
 * the thumbnail and url are wrapped in a FeedVideoSdkBean and returned as a JSON string under
 * "data" with RESULT_OK; on failure a toast shows the error and the screen stays open. The two tip
 * views open static H5 help pages and cancel simply finishes. processDialog is shared by
 * showProgress and dismissProgress.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedVideoSdkBean;
import com.jalnelix.android.wdb.follow.model.VideoInfoModel;
import com.jalnelix.android.wdb.follow.request.VideoParseRequest;
import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.api.FollowApiClient;

@NavAuth
public class ChooseVideoActivity extends DefaultActivity
    implements TextWatcher, View.OnClickListener {

  /**
   * Static help pages opened by the tip_one and tip_two views.
   */
  private static final String TIP_URL_ONE = "https://static.example/gaia/15306/8ece6308.html";
  private static final String TIP_URL_TWO = "https://static.example/gaia/15288/cdb1b822.html";
  private TextView nextButton;
  private View cancelButton;
  private EditText linkInput;
  /**
   * Created on the first showProgress and reused after that; it stays null until a request starts.
   */
  private ProcessDialog processDialog;
  /**
   * Built as a field so it exists before attachBaseContext runs.
   */
  PluginPresenter pluginPresenter = new PluginPresenter(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    pluginPresenter.onCreate();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wdb_follow_choose_video_layout);
    nextButton = (TextView) findViewById(R.id.next_btn);
    cancelButton = findViewById(R.id.cancel_btn);
    linkInput = (EditText) findViewById(R.id.edit_text);
    linkInput.addTextChangedListener(this);
    nextButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    findViewById(R.id.tip_one).setOnClickListener(this);
    findViewById(R.id.tip_two).setOnClickListener(this);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Whitespace-only text still enables the button, but requestVideoParse trims it and rejects it
    // with a toast.
    if (editable.length() > 0) {
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Dispatches on the view id; clicks on views not listed here are ignored.
    if (id == R.id.next_btn) {
      WDUT.commitClickEvent("send_video_next");
      requestVideoParse();
    } else if (id == R.id.cancel_btn) {
      finish();
    } else if (id == R.id.tip_one) {
      NullMap params = new NullMap();
      // The "type" value tells the two tips apart in tracking: "0" for the first tip, "1" for the
      // second.
      params.put("type", "0");
      WDUT.commitClickEvent("send_video_tips", params);
      openTipPage(TIP_URL_ONE);
    } else if (id == R.id.tip_two) {
      NullMap params1 = new NullMap();
      params1.put("type", "1");
      WDUT.commitClickEvent("send_video_tips", params1);
      openTipPage(TIP_URL_TWO);
    }
  }

  private void dismissProgress() {
    // The null check covers a dismiss before any request, and isShowing keeps a hidden dialog from
    // being dismissed again.
    if (processDialog != null && processDialog.isShowing()) {
      processDialog.dismiss();
    }
  }

  private void showProgress(String text) {
    if (processDialog == null) {
      processDialog = new ProcessDialog(this);
    }
    processDialog.showMessage(text);
  }

  private void requestVideoParse() {
    // The network is checked before the input is read; without a network a default toast is shown
    // and nothing is sent.
    if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
      ToastManager.appDefaultToast(AppUtil.getAppContext());
      return;
    }
    // Trimming makes input such as "   " count as empty.
    String clipText = linkInput.getText().toString().trim();
    if (TextUtils.isEmpty(clipText)) {
      ToastManager.appDefaultToast(this, "链接不能为空");
      return;
    }
    // Shown with empty text; it is closed either in returnVideoResult or in the failure callback.
    showProgress("");
    VideoParseRequest videoParseRequest = new VideoParseRequest(clipText);
    FollowApiClient.getInstance().parseVideo(videoParseRequest,
        new ThorLifecycleCallback<VideoInfoModel>(this) {
          @Override
          public void onSuccessWithLifecycle(ThorStatus thorStatus, VideoInfoModel videoInfoModel) {
            returnVideoResult(videoInfoModel);
          }

          @Override
          public void onFailureWithLifecycle(ThorException e) {
            // The failure path only toasts and dismisses, so the link stays in the input and can
            // be edited and sent again.
            String error = e.getDescription();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), error);
            dismissProgress();
          }
        });
  }

  private void returnVideoResult(VideoInfoModel videoInfoModel) {
    // Dismissed first, so a null model still closes the dialog while the screen stays open with no
    // result set.
    dismissProgress();
    if (videoInfoModel == null) {
      return;
    }
    FeedVideoSdkBean sdkBean = new FeedVideoSdkBean();
    // thumbnail becomes cover_url and url becomes videoUrl; no other field of the model is passed
    // on.
    sdkBean.cover_url = videoInfoModel.thumbnail;
    sdkBean.videoUrl = videoInfoModel.url;

    Intent in = new Intent();
    // The caller receives a JSON string, not a Serializable, and has to parse "data" itself.
    in.putExtra("data",
        FollowFastJsonConverUtil.ObjectToJsonString(sdkBean));
    // The result must be set before finish so that it reaches the caller.
    setResult(RESULT_OK, in);
    finish();
  }

  private void openTipPage(String link) {
    HybridClient.toStaticH5(this, link);
  }

  public void finish() {
    super.finish();
    ActivityStore.detectAppTask(this);
  }

  public void startActivities(Intent[] intents, Bundle options) {
    super.startActivities(intents, options);
    ActivityStore.recordStartNext(this);
  }

  /**
   * The presenter sees the intent before the launch, and ActivityStore records it after.
   */
  public void startActivityForResult(Intent intent, int requestCode) {
    this.pluginPresenter.startActivityForResult(intent);
    super.startActivityForResult(intent, requestCode);
    ActivityStore.recordStartNext(this);
  }

  public void startActivityForResult(Intent intent, int requestCode,
      Bundle options) {
    this.pluginPresenter.startActivityForResult(intent);
    super.startActivityForResult(intent, requestCode, options);
  }

  public boolean startActivityIfNeeded(Intent intent, int requestCode,
      Bundle options) {
    ActivityStore.recordStartNext(this);
    return super.startActivityIfNeeded(intent, requestCode, options);
  }

  /**
   * A redirect of 0 means there is no replacement, so the requested theme is kept.
   */
  public void setTheme(int themeId) {
    int redirectThemeId = this.pluginPresenter.getTheme(themeId);
    if (redirectThemeId != 0) {
      themeId = redirectThemeId;
    }
    super.setTheme(themeId);
  }

  /**
   * The framework receives the presenter-wrapped context instead of the raw one.
   */
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(this.pluginPresenter.createContext(newBase));
  }

  protected void onDestroy() {
    super.onDestroy();
    this.pluginPresenter.onDestroy();
  }

  protected void onPause() {
    super.onPause();
    this.pluginPresenter.onPause();
  }
}
