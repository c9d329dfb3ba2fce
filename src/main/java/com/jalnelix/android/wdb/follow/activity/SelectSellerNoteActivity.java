/*
 * Lists the seller's own notes page by page and publishes the note the user picks, then closes on
 * success. onCreate turns away accounts that are not sellers, reads an optional noteId parameter
 * and starts a refresh. loadNotes fetches a page, filterNoteById moves the requested note to the
 * front, and showNotes either replaces or appends the adapter data. The chosen note travels as the
 * publish button's tag: the adapter is handed the button, showNotes colors it by whether a tag is
 * set, a pull-down refresh clears it, and publishNote reads it to build the request. Lifecycle,
 * theme and activity-start calls are also passed to a PluginPresenter and to ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddSellerNoteBean;
import com.jalnelix.android.wdb.follow.model.ShopOwnerNoteItem;
import com.jalnelix.android.wdb.follow.request.GetSellerNoteRequest;
import com.jalnelix.android.wdb.follow.request.PublishSellerNoteRequest;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.view.HomeFollowMsgNotice;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.SellerNoteItemsAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NavAuth
public class SelectSellerNoteActivity extends DefaultActivity implements LoadingInfoView.RefreshListener,
    OnRefreshListener {
  /**
   * Created in the instance initializer rather than in onCreate, because attachBaseContext, which
   * the platform calls before onCreate, already needs it to wrap the base context.
   */
  PluginPresenter pluginPresenter;
  private WdRecyclerView recyclerView;
  private LoadingInfoView loadingInfoView;
  private ProcessDialog processDialog;
  /**
   * Id of a note to bring to the top of the list; -1 and 0 both mean none. It stays -1 when the
   * noteId parameter is absent or does not parse as an int.
   */
  private long noteId = -1;
  private TextView publishButton;
  private SellerNoteItemsAdapter adapter;
  /**
   * Next page number to request; a refresh resets it to 1, and it advances by one only when a page
   * comes back non-empty.
   */
  private int page = 1;
  private HomeFollowMsgNotice followMsgNotice;

  {
    pluginPresenter = new PluginPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The plugin presenter is told of creation before the superclass sets up the activity.
    pluginPresenter.onCreate();
    super.onCreate(savedInstanceState);
    // Non-sellers get a toast, are routed to the home screen, and the activity finishes before any
    // layout is set, so no view field is assigned on that path.
    if (!AuthorityManager.isWeidianSeller(AppUtil.getAppContext()) && !isFinishing()) {
      ToastManager.appDefaultToast(AppUtil.getAppContext(),
          "\u8bf7\u767b\u5f55\u5f00\u5e97\u8d26\u53f7\u53d1\u5e03\u52a8\u6001");
      WDBRoute.homeTop(AppUtil.getAppContext(), "home");
      finish();
      return;
    }
    setContentView(R.layout.wdb_follow_seller_note_list);
    findViewById(R.id.back).setOnClickListener(mBackListener);
    TextView titleText = (TextView) findViewById(R.id.title);
    titleText.setText("");
    loadingInfoView = (LoadingInfoView) findViewById(R.id.loadinginfoview);
    recyclerView = (WdRecyclerView) findViewById(R.id.listview);
    publishButton = (TextView) findViewById(R.id.publishbutton);
    followMsgNotice = (HomeFollowMsgNotice) findViewById(R.id.notice);
    if (mParams != null) {
      try {

        // The value is cast to String. A missing key, a non-String value or a non-numeric string
        // throws here, the exception is caught, and noteId stays at -1.
        noteId = Integer.parseInt((String) mParams.get("noteId"));
      } catch (Exception e) {

      }
    }
    // The adapter receives noteId here and the publish button below; publishNote later reads
    // whatever ShopOwnerNoteItem is left as that button's tag.
    adapter = new SellerNoteItemsAdapter(this, noteId);
    recyclerView.setAdapter(adapter);
    recyclerView.setOnRefreshListener(this);
    loadingInfoView.setRefreshListener(this);

    adapter.setPublishButton(publishButton);
    publishButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        publishNote();
      }
    });
    // The first page is loaded as a full refresh, mode 1.
    onPullDownToRefresh();
  }

  /**
   * With no network, or when the button's tag is not a ShopOwnerNoteItem (for example right after
   * a refresh cleared it), the method returns without sending a request.
   */
  private void publishNote() {
    if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
      ToastManager.appDefaultToast(this, getResources().getString(
          R.string.wdb_follow_network_disable));
      return;
    }
    Object tag = publishButton.getTag();
    if (tag instanceof ShopOwnerNoteItem) {
      ShopOwnerNoteItem shopOwnerNoteItem = (ShopOwnerNoteItem) tag;
      try {
        PublishSellerNoteRequest request = new PublishSellerNoteRequest();
        request.setSellerNoteId(String.valueOf(shopOwnerNoteItem.id));
        request.setContent(shopOwnerNoteItem.summary);
        request.setFaceImg(shopOwnerNoteItem.face_img);
        request.setTitle(shopOwnerNoteItem.title);
        // The callback sends success to onPublishResult and failure to onPublishFailure; the
        // ThorLifecycleCallback is bound to this activity through its constructor.
        FollowApiClient.getInstance().execute(request, new ThorLifecycleCallback<AddSellerNoteBean>(this) {
          @Override
          public void onSuccessWithLifecycle(ThorStatus status, AddSellerNoteBean ret) {
            handleSuccess(status, ret);
          }

          @Override
          public void onFailureWithLifecycle(ThorException e) {
            onPublishFailure(e);
          }

          public void handleSuccess(ThorStatus status, AddSellerNoteBean result) {
            onPublishResult(result);
          }
        });
        // The progress dialog and the click event come after the execute call. If building or
        // sending the request throws, the catch below dismisses the dialog and shows the failure
        // toast.
        showProcessDialog(getString(R.string.wdb_follow_feed_publishing));
        Map<String, String> utParams = new HashMap<String, String>();
        utParams.put("diaryId", String.valueOf(shopOwnerNoteItem.id));
        WDUT.commitClickEvent("send_diary_send", utParams);

      } catch (Exception e) {
        logger.e("publish feed error", e);
        dismissProcessDialog();
        ToastManager.appDefaultToast(this, R.string.wdb_follow_feed_publish_fail);
      }
    }
  }

  /**
   * One dialog is created lazily and reused, so repeated publishes only change its message.
   */
  private void showProcessDialog(String msg) {
    if (processDialog == null) {
      processDialog = new ProcessDialog(this);
    }
    processDialog.showMessage(msg);

  }

  private void dismissProcessDialog() {
    if (processDialog != null && processDialog.isShowing()) {
      processDialog.dismiss();
    }
  }


  /**
   * Mode 1 restarts from page 1 and replaces the list; mode 2 requests the page held in page and
   * appends. The full-screen loading view appears only while the adapter is empty, so a pull with
   * data already shown keeps the list visible. Each request asks for 32 items.
   */
  public void loadNotes(final int mode) {
    if (adapter == null || adapter.getCount() == 0) {
      showLoading();
    }
    if (mode == 1) {
      page = 1;
    }
    GetSellerNoteRequest request = new GetSellerNoteRequest();
    request.setLimit(32);
    request.setPage(page);
    FollowApiClient.getInstance().execute(request, new ThorLifecycleCallback<List<ShopOwnerNoteItem>>(this) {

      @Override
      public void onSuccessWithLifecycle(ThorStatus status, List<ShopOwnerNoteItem> ret) {
        handleSuccess(status, ret);
      }

      public void handleSuccess(ThorStatus status, List<ShopOwnerNoteItem> result){
        // Each page passes through filterNoteById before display, with the same mode, so only a
        // refresh can show the not-found toast.
        showNotes(mode, filterNoteById(result, mode));
      }

      @Override
      public void onFailureWithLifecycle(ThorException e) {
        onLoadFailure(mode, e);
      }
    });
  }

  // Moves the note given by noteId to the top of the list.
  private List<ShopOwnerNoteItem> filterNoteById(List<ShopOwnerNoteItem> list, int mode) {
    // Nothing is done when no note was asked for or the page is null or empty; otherwise the list
    // is changed in place.
    if (noteId == 0 || noteId == -1 || (list == null || list.isEmpty())) {
      return list;
    }
    // Null entries are dropped first so getId below is never called on null.
    list.removeAll(Collections.singleton(null));
    boolean exist = false;
    // Only the first match is moved, and the loop breaks right after the list changes, so the
    // iterator is not used again. Example: ids [5, 9, 12] with noteId 9 become [9, 5, 12]. In mode
    // 2 the match moves to the front of that page only, and the page is then appended after
    // earlier pages.
    for (ShopOwnerNoteItem noteItem : list) {
      if (noteItem.getId() == noteId) {
        exist = true;
        list.remove(noteItem);
        list.add(0, noteItem);
        break;
      }
    }
    // A miss on a refreshed first page shows a toast; a miss on later pages is silent.
    if (!exist && mode == 1) {
      ToastManager.appDefaultToast(AppUtil.getAppContext(),
          "\u7b14\u8bb0\u5728\u540e\u9762\uff0c\u8bf7\u4e0a\u6ed1\u67e5\u770b ");

    }
    return list;
  }

  @Override
  public void onRefresh() {
    onPullDownToRefresh();
  }

  @Override
  public void onPullDownToRefresh() {
    // A refresh resets the adapter's notify tip and clears the selected note, so publishing does
    // nothing until a note is chosen again.
    adapter.setNotifyTip(-1);
    publishButton.setTag(null);
    loadNotes(1);
  }

  @Override
  public void onPullUpToRefresh() {
    // Load-more requests the current value of page without resetting it.
    loadNotes(2);
  }

  private void showNotes(int mode, List<ShopOwnerNoteItem> noteItems) {
    // The list counts as empty only when both the adapter and the new page have nothing. In that
    // case the pull animation ends and the empty message replaces the list.
    if ((adapter == null || adapter.getCount() == 0) && (noteItems == null || noteItems.size() == 0)) {
      showEmptyMessage();
      recyclerView.onRefreshComplete();
      return;
    }
    // the notice is shown only once
    if (FileUtil.loadBoolean(this, "seller_note_notice",
        true)) {
      followMsgNotice.show(
          "\u4f60\u5728\u4e91\u94fa\u5e97\u957f\u7248\u53d1\u5e03\u7b14\u8bb0\u540e\uff0c\u4f1a\u81ea\u52a8\u5728\u4e91\u94fa\u540c\u6b65\u751f\u6210\u7b14\u8bb0\u52a8\u6001",
          true);
      // The check above defaults to true when the key was never written, and this write flips it
      // for later loads.
      FileUtil.saveBoolean(this, "seller_note_notice", false);
    }

    recyclerView.setVisibility(View.VISIBLE);
    loadingInfoView.setVisibility(View.GONE);
    // An empty page pauses auto loading so the list stops asking for more; a non-empty page ends
    // the pull and moves page forward. Example: a refresh sets page to 1, gets items and page
    // becomes 2, so the next pull-up asks for page 2.
    if (noteItems == null || noteItems.size() == 0) {
      recyclerView.pauseAutoLoading();
    } else {
      recyclerView.onRefreshComplete();
      page = page + 1;
    }
    publishButton.setVisibility(View.VISIBLE);
    // The background shows whether a note is selected: one color while a tag is set, the other
    // while it is null.
    if (publishButton.getTag() != null) {
      publishButton.setBackgroundColor(Color.parseColor("#f73b3c"));
    } else {
      publishButton.setBackgroundColor(Color.parseColor("#cccccc"));
    }
    // A refresh replaces the data and scrolls back to the top; load-more appends.
    if (mode == 1) {
      adapter.setNewData(noteItems);
      recyclerView.setSelection(0);
    } else if (mode == 2) {
      adapter.addData(noteItems);
    }
  }

  private void onPublishResult(AddSellerNoteBean note) {
    // A null result, or an empty feedId or html5Url, counts as failure and only shows a toast; the
    // activity stays open.
    if (note == null || TextUtils.isEmpty(note.feedId) || TextUtils.isEmpty(note.html5Url)) {
      ToastManager.appDefaultToast(this, "\u5e97\u957f\u7b14\u8bb0\u53d1\u5e03\u5931\u8d25");
      return;
    }
    // On success, other feed screens are notified, a toast is shown and the screen closes.
    FeedEventUpdater.notifyFeedPublished();
    ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_follow_feed_publish_ok);
    finish();
  }

  /**
   * Shows the error's description and closes the progress dialog so the user can try again.
   */
  private void onPublishFailure(ThorException error) {
    String message = error.getDescription();
    ToastManager.appDefaultToast(AppUtil.getAppContext(), message);
    dismissProcessDialog();
  }

  private void onLoadFailure(int mode, ThorException e) {
    // With nothing on screen, the full error view replaces the list. With data already shown, only
    // a toast appears, and then the pull ends for a refresh or auto loading pauses for load-more.
    if (adapter == null || adapter.getCount() == 0) {
      showError(e);
    } else {
      ToastManager.appDefaultToast(this, e);
      if (recyclerView != null) {
        if (mode == 1) {
          recyclerView.onRefreshComplete();
        } else {
          recyclerView.pauseAutoLoading();
        }
      }
    }
  }

  /**
   * showLoading, showEmptyMessage and showError each hide the list and show loadingInfoView in one
   * of its states; showNotes reverses this.
   */
  private void showLoading() {
    recyclerView.setVisibility(View.GONE);
    loadingInfoView.setVisibility(View.VISIBLE);
    loadingInfoView.showLoading();
  }

  private void showEmptyMessage() {
    recyclerView.setVisibility(View.GONE);
    loadingInfoView.setVisibility(View.VISIBLE);
    loadingInfoView.showNoNotesMessage("\u6682\u65e0\u5e97\u957f\u7b14\u8bb0\n\u8d76\u5feb\u53bb\u4e91\u94fa\u5e97\u957f\u7248\u53d1\u8868\u4e00\u7bc7\u5427");
  }

  private void showError(ThorException e) {
    recyclerView.setVisibility(View.GONE);
    loadingInfoView.setVisibility(View.VISIBLE);
    loadingInfoView.showError(e);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The activity's base context is the one the plugin presenter builds from newBase.
    super.attachBaseContext(pluginPresenter.createContext(newBase));
  }

  @Override
  public void finish() {
    super.finish();
    // ActivityStore is told after the superclass finish, on every finish path, including the
    // seller check in onCreate.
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
  public void setTheme(int resId) {
    // A returned 0 falls back to the requested resId.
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
    // The plugin presenter sees the intent before it is started, and ActivityStore records the
    // start afterwards.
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
