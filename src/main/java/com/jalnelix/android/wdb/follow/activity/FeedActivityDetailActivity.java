/*
 * Shows the detail of a single activity-type feed (discount, full-cut or group card) as a one-item
 * list. setupList reads shop_id and feed_id from the intent, falling back to mParams, and loadPage
 * asks FollowApiClient for page 1 with a limit of 20. parseFeed keeps only the three accepted
 * front types, and showFeed stores the first bean, appends the items of later pages to it and
 * hands the adapter a single-element list. The activity registers with WDMessager in the instance
 * initializer and unregisters in onDestroy; the subscribed routes patch the shown data through
 * FeedEventUpdater.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FeedDetailParam;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;

import java.util.ArrayList;

public class FeedActivityDetailActivity extends DefaultActivity implements OnRefreshListener {

  PluginPresenter pluginPresenter;
  private WdRecyclerView recyclerView;
  private FeedAdapter adapter;
  private String shopId;
  private String feedId;
  private int page;
  private DiscountAndUpdateFeedFlowBeanVap feedBean;
  private View closeButton;

  {
    try {
      this.pluginPresenter = new PluginPresenter(this);
      // Page numbers start at 1, and showFeed raises the number after each accepted response.
      this.page = 1;
    } finally {
      WDMessager.getInstance().register(this);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    this.pluginPresenter.onCreate();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wdb_follow_activity_feed_att_activity_detail);
    initViews();
    setupList();
  }

  @Override protected void onDestroy() {
    // The unregister is paired with the registration made in the instance initializer, so messages
    // stop before teardown.
    WDMessager.getInstance().unregister(this);
    super.onDestroy();
    this.pluginPresenter.onDestroy();
  }

  private void initViews() {
    recyclerView = (WdRecyclerView) findViewById(R.id.recycler_view);
    closeButton = findViewById(R.id.img_close);
    closeButton.setClickable(true);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  private void setupList() {
    shopId = getIntent().getStringExtra("shop_id");
    feedId = getIntent().getStringExtra("feed_id");

    // Intent extras win; mParams is read only when it is non-empty, and only for values that are
    // still missing.
    if (mParams != null && mParams.size() > 0) {
      if (TextUtils.isEmpty(shopId)) {
        shopId = (String) mParams.get("shop_id");
      }
      if (TextUtils.isEmpty(feedId)) {
        feedId = (String) mParams.get("feed_id");
      }
    }

    adapter = new FeedAdapter(this, FeedPageType.DYNAMIC_DETAIL);
    recyclerView.setAdapter(adapter);
    // With the mode DISABLED the two refresh callbacks below stay empty, and the first load comes
    // from the loadPage call that follows.
    recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
    recyclerView.setOnRefreshListener(this);
    loadPage(page);
  }

  @Override
  public void onPullDownToRefresh() {

  }

  @Override
  public void onPullUpToRefresh() {

  }

  private void loadPage(int pageNo) {
    FeedDetailParam param = new FeedDetailParam();
    param.setAuthorId(shopId);
    param.setFeedId(feedId);
    // Each request asks for 20 items of the page given.
    param.setLimit(20);
    param.setPage(pageNo);

    FollowApiClient.getInstance().getFeedDetail(param,
        new ThorLifecycleCallback<JSONObject>(this) {
          @Override
          public void onSuccessWithLifecycle(ThorStatus thorStatus, JSONObject jsonObject) {
            // parseFeed returns null for unsupported types, and showFeed handles that null.
            showFeed(parseFeed(jsonObject));
          }

          @Override
          public void onFailureWithLifecycle(ThorException e) {
            showError(e);
          }
        });
  }

  // 只处理前端类型为40、41、42的动态
  private DiscountAndUpdateFeedFlowBeanVap parseFeed(JSONObject resp) {
    // The response is parsed twice: first as a BaseFeedBean to read frontType, then, only for
    // accepted types, as the full bean.
    BaseFeedBean feed = FollowFastJsonConverUtil.JsonToObject(resp.toString(), BaseFeedBean.class);
    if (feed.frontType != BaseFeedBean.FOLLOW_TIME_DIS_CARD && feed.frontType != BaseFeedBean.FOLLOW_FULL_CUT_CARD
        && feed.frontType != BaseFeedBean.FOLLOW_GROUP_CARD) {
      return null;
    }
    return FollowFastJsonConverUtil.JsonToObject(resp.toString(),
        DiscountAndUpdateFeedFlowBeanVap.class);
  }

  private void showFeed(DiscountAndUpdateFeedFlowBeanVap feedBean) {

    // An unsupported or empty result pauses auto loading and leaves the list and the page number
    // unchanged.
    if (feedBean == null) {
      recyclerView.pauseAutoLoading();
      return;
    }
    // The first accepted bean is kept, and later pages are merged into it instead of replacing it.
    if (this.feedBean == null) {
      this.feedBean = feedBean;
    }

    // After the first load page is 2, so a second response's items are appended to the items of
    // the stored bean; both feed objects are cast to VapDiscountAndUpdateFeedFlowBean.
    if (page > 1) {
      (((VapDiscountAndUpdateFeedFlowBean) this.feedBean.feed).items)
          .addAll(((VapDiscountAndUpdateFeedFlowBean) feedBean.feed).items);
    }

    // The adapter always receives a one-element list holding the merged bean.
    ArrayList<BaseFeedBean> feedBeans = new ArrayList<>();
    feedBeans.add(this.feedBean);
    adapter.setData(feedBeans);

    recyclerView.onRefreshComplete();
    // Raised only after an accepted bean has been shown; a failure or a null result keeps the same
    // page.
    page++;
  }

  private void showError(ThorException e) {
    // Called on failure as well, so the list leaves its refreshing state before the error toast.
    recyclerView.onRefreshComplete();
    ToastManager.appDefaultToast(getApplicationContext(), e.getDescription());
  }

  @WDSubscribe(route = "feed_comment_num")
  public void updateCommentNum(WDMessage message) {
    // Messages that arrive before the views or data exist are dropped.
    if (recyclerView == null) {
      return;
    }
    if (adapter == null || adapter.isEmpty()) {
      return;
    }
    Object object = message.getValue();
    if (object == null) {
      return;
    }

    // Payloads of any other type are ignored instead of being cast.
    if (!(object instanceof FeedMessageCommentNum)) {
      return;
    }
    // Errors from the updater are caught and printed, so a bad message does not reach the
    // messaging caller.
    try {
      FeedEventUpdater.updateCommentNum(adapter,
          (FeedMessageCommentNum) object);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @WDSubscribe(route = "main_feed_tab_tweet_message")
  public void onFeedTweetEvent(WDMessage message) {
    if (adapter == null) return;
    // Only a null adapter is guarded here; the payload is cast straight to FeedTweetEvent.
    FeedEventUpdater.updateTweet(adapter, (FeedTweetEvent) message.getValue());
  }


  @WDSubscribe(route = "shop_collect_from_Shop")
  public void onShopCollectEvent(WDMessage message) {
    if (adapter == null) return;
    FeedEventUpdater.updateShopCollect(adapter, (ShopCollectEvent) message.getValue());
  }

    @WDSubscribe(route = "follow_ad_state")
    public void onFollowAdState(WDMessage message){
        if (recyclerView == null) {
            return;
        }
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        try {
            // The payload is expected to be a String; a failing cast is caught by the catch below.
            String adStateBean = (String) message.getValue();
            FeedEventUpdater.updateAdState(adapter,
                    adStateBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


  /**
   * ActivityStore is told only after the framework finish has run.
   */
  @Override public void finish() {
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


  protected void onPause() {
    super.onPause();
    this.pluginPresenter.onPause();
  }

}
