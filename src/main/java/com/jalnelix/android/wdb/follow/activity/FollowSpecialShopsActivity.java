/*
 * Lists the shops the user follows specially and, once those run out, pages of recommended shops.
 * Two page counters, shopPage and recPage, track the two feeds, and noMoreData decides which feed
 * a pull-up loads. Pull-down resets both, and a first shop page shorter than 10 starts the
 * recommendations at once. An exposure listener reports tracking events for visible shop and
 * recommendation items. A messager subscription reloads the list or removes a shop when
 * special-collect state changes elsewhere. A header asking to enable notifications appears while
 * they are disabled.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.exposure.listener.ExposureReportListener;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecBean;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecInfo;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecResult;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopsBean;
import com.jalnelix.android.wdb.follow.model.SpecialBaseShopInfo;
import com.jalnelix.android.wdb.follow.model.SpecialTagBean;
import com.jalnelix.android.wdb.follow.request.FollowBaeShopIdRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.SpecialShopAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.HashMap;
import java.util.List;

/**
 * The activity implements OnRefreshListener itself; pull-down and pull-up on recyclerView land in
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class FollowSpecialShopsActivity extends DefaultActivity implements OnRefreshListener {
    PluginPresenter pluginPresenter;
    private WdRecyclerView recyclerView;
    private WDLoadingLayout loadingLayout;
    private View closeView;
    private View emptyView;
    private SpecialShopAdapter adapter;
    /**
     * Next page to request from the special shop list, starting at 1.
     */
    private int shopPage;
    /**
     * Next page to request from the recommendation feed, starting at 1.
     */
    private int recPage;
    /**
     * Once true, pull-up loads recommendations instead of more special shops; only
     * onPullDownToRefresh sets it back to false.
     */
    private boolean noMoreData;
    private View footerView;
    private View headerView;

    public FollowSpecialShopsActivity() {
        try {
            pluginPresenter = new PluginPresenter(this);
            shopPage = 1;
            recPage = 1;
        } finally {
            // Being in the finally block, this registration runs even if the setup above throws;
            // onCreate registers again.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        // Window flags are set before super.onCreate and before the content view is created.
        setupStatusBar();
        super.onCreate(savedInstanceState);
        WDMessager.getInstance().register(this);
        setContentView(R.layout.wdb_follow_activity_special_shops);
        initViews();
        setupRecyclerView();
        // showLoadingOnlyFirst calls onPullDownToRefresh, so the first load is a full reset from
        // page 1.
        loadingLayout.showLoadingOnlyFirst(new WDLoadingLayout.LoadingCallback() {
            @Override
            public void onLoading() {
                FollowSpecialShopsActivity.this.onPullDownToRefresh();
            }
        });
        // Reports one event for opening the page, with the same event id and page name that
        // trackExposure uses.
        WDUT.trackEvent(new UTEventInfo.Builder().setEventId(2201).setPage("focus_shop_list").build());
    }

    private void setupStatusBar() {
        // From Lollipop the content is laid out under a transparent status bar. On KitKat only the
        // translucent-status flag can be set, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view runs closeView's listener, which finishes the activity.
                closeView.performClick();
            }
        });

        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object entity) {
                // A retry repeats the whole first-page load, resetting both page counters.
                FollowSpecialShopsActivity.this.onPullDownToRefresh();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new SpecialShopAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(this);
        recyclerView.removeDefaultItemDecoration();

        recyclerView.openPreLoading(7);
        adapter.setOnShopActionListener(new SpecialShopAdapter.OnShopActionListener() {
            @Override
            public void onRefreshItem(String shopId, int position) {
                // Lets an item ask for new recommendations for one shop; the result replaces that
                // item at the given position.
                refreshItem(shopId, position);
            }
        });
        ExposureReportListener exposureReportListener = new ExposureReportListener() {
            @Override
            public void triggerReport(int startPosition, int endPosition) {
                trackExposure(startPosition, endPosition);
            }
        };
        recyclerView.setTriggerRecycleToReportListener(exposureReportListener);
        // Each exposure range reported by recyclerView is turned into tracking events by
        // trackExposure.
        recyclerView.clearExpouseFilter();
    }

    /**
     * Walks the inclusive range from startPosition to endPosition, stopping at the adapter's data
     * size. For example, with 5 items and a range of 3 to 8, only positions 3 and 4 are checked.
     * Items of type 1030 give one event each, items of type 503 give one event per shop in their
     * feed list, and other types are skipped.
     */
    public void trackExposure(int startPosition, int endPosition) {
        for (; startPosition <= endPosition
                && startPosition < adapter.getData().size(); startPosition++) {
            if (adapter.getData().get(startPosition).getItemType() == 1030) {
                SpecialBaseShopInfo shopInfo = (SpecialBaseShopInfo) adapter.getData().get(startPosition);
                SpecialTagBean specialTagBean = null;
                // Only the first tag decides newitemType: a tagOrder of 1 gives 0, any other order
                // gives 1, and a shop with no tags also gives 1.
                if (!CollectionUtil.isEmpty(shopInfo.getTagList())) {
                    specialTagBean = shopInfo.getTagList().get(0);
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("arg1", "recommend_shop");
                map.put("shopId", shopInfo.getBaseShop().shopId);
                if (specialTagBean != null) {
                    map.put("newitemType", specialTagBean.getTagOrder() == 1 ? 0 : 1);
                } else {
                    map.put("newitemType", 1);
                }
                map.put("spoor", shopInfo.spoor);
                map.put("adsk",shopInfo.adsk);

                WDUT.trackEvent(new UTEventInfo.Builder().setEventId(
                        2201).setArgs(map).setPage("focus_shop_list").setArg1("recommend_shop").build());
            } else if (adapter.getData().get(startPosition).getItemType() == 503) {
                FollowSpecialShopRecBean bean = (FollowSpecialShopRecBean) adapter.getData().get(startPosition);
                String showBaseShopId = bean.getFeed().getShopInfo().shopId;
                // Each recommended shop is reported with the shown shop's id as fromShopId;
                // recommendType 1 maps to newitemType 0, anything else to 1.
                List<FollowSpecialShopRecInfo> recInfos = ((FollowSpecialShopRecBean.SpecialShopRecFeed) bean.getFeed()).getFeedShopList();
                for (FollowSpecialShopRecInfo recInfo : recInfos) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("arg1", "recommend_shop");
                    map.put("shopId", recInfo.shopId);
                    map.put("fromShopId", showBaseShopId);
                    map.put("newitemType", recInfo.recommendType == 1 ? 0 : 1);
                    map.put("spoor", recInfo.spoor);
                    map.put("adsk",recInfo.adsk);

                    WDUT.trackEvent(new UTEventInfo.Builder().setEventId(
                            2201).setArgs(map).setPage("focus_shop_list").setArg1("recommend_shop").build());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the messager registration made in the constructor and onCreate.
        WDMessager.getInstance().unregister(this);
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //通知管理开启状态
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            hideHeader();
            showHeader();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Both counters return to 1 and the recommendation mode is cleared, so the next result
        // replaces the list from the top.
        shopPage = 1;
        recPage = 1;
        noMoreData = false;
        loadShopList();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up continues whichever feed is active: recommendations once the shop list is
        // exhausted, otherwise the next shop page.
        if (noMoreData) {
            loadRecommendList();
        } else {
            loadShopList();
        }
    }

    private void loadShopList() {
        SpecialShopListRequest request = new SpecialShopListRequest("special");
        request.setPage(shopPage);
        // The limit of 10 matches the size check in handleShopList that detects a short, final
        // shop page.
        request.setLimit(10);
        FollowApiClient.getInstance().execute(request, (ThorCallback) new ThorLifecycleCallback<FollowSpecialShopsBean>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, FollowSpecialShopsBean followSpecialShopsBean) {
                handleShopList(thorStatus, followSpecialShopsBean);
            }

            private void handleShopList(ThorStatus thorStatus, FollowSpecialShopsBean followSpecialShopsBean) {
                // The refresh indicator is stopped for every response, empty or not, before the
                // data is examined.
                FollowSpecialShopsActivity.this.recyclerView.onRefreshComplete();
                if (!CollectionUtil.isEmpty(followSpecialShopsBean)
                        && !CollectionUtil.isEmpty(followSpecialShopsBean.shopList)) {

                    // Only a first page clears old data and removes the end footer. If the page
                    // has fewer than 10 shops, the shop feed is treated as finished. For example,
                    // 6 shops set noMoreData, request recommendation page 1, add the 6 shops and
                    // move shopPage to 2.
                    if (shopPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        hideFooter();
                        if (followSpecialShopsBean.shopList.size() < 10) {
                            noMoreData = true;
                            loadRecommendList();//直接拉个推荐
                        }
                    }
                    loadingLayout.showNormal();
                    adapter.addData2(followSpecialShopsBean.shopList);
                    shopPage++;
                } else {
                    // An empty first page shows the empty message with no recommendations. An
                    // empty later page, for example page 3, switches to recommendations and loads
                    // them.
                    if (shopPage == 1) {
                        loadingLayout.showImageMessage("没有特别关注的店了", R.drawable.wdb_follow_icon_empty_message);
                    }
                    if (shopPage > 1) {
                        noMoreData = true;
                        loadRecommendList();
                    }
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                FollowSpecialShopsActivity.this.recyclerView.onRefreshComplete();
                // Failure replaces the content with a retry view only on the first page; later
                // pages keep their items. In both cases a toast is shown.
                if (shopPage == 1) {
                    loadingLayout.showRetry();
                }
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
            }
        });
    }

    private void loadRecommendList() {
        FollowBasePageRequest request = new FollowBasePageRequest();
        request.setLimit(10);
        // recPage advances only on a non-empty recommendation response.
        request.setPage(recPage);
        FollowApiClient.getInstance().execute(request, new ThorLifecycleCallback<FollowSpecialShopRecResult>(this) {

            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, FollowSpecialShopRecResult followSpecialShopRecResult) {
                handleRecommendList(thorStatus, followSpecialShopRecResult);
            }

            private void handleRecommendList(ThorStatus thorStatus, FollowSpecialShopRecResult result) {
                FollowSpecialShopsActivity.this.recyclerView.onRefreshComplete();
                if (!CollectionUtil.isEmpty(result)
                        && !CollectionUtil.isEmpty(result.getFeedDatas())) {
                    // The first recommendation page is preceded by a BaseFeedBean of type 1032
                    // appended after all current items, so it sits between the shops and the
                    // recommendations.
                    if (recPage == 1) {
                        adapter.add(adapter.getData().size(), new BaseFeedBean(1032));
                    }
                    loadingLayout.showNormal();
                    adapter.addData2(result.getFeedDatas());
                    recPage++;
                } else {
                    // An empty later page stops auto loading and shows the end footer. An empty
                    // first page shows nothing extra.
                    if (recPage > 1) {
                        recyclerView.pauseAutoLoading();
                        showFooter();
                    }
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // Any recommendation failure stops further auto loading, without a message.
                recyclerView.pauseAutoLoading();
            }
        });

    }

    private void refreshItem(String shopId, final int position) {
        // A missing or empty shop id sends no request.
        if (CollectionUtil.isEmpty(shopId)) {
            return;
        }
        FollowBaeShopIdRequest request = new FollowBaeShopIdRequest();
        request.setShopId(shopId);
        FollowApiClient.getInstance().execute(request, new ThorLifecycleCallback<FollowSpecialShopRecResult>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, FollowSpecialShopRecResult recResult) {
                handleRefreshResult(thorStatus, recResult);
            }

            private void handleRefreshResult(final ThorStatus thorStatus, final FollowSpecialShopRecResult recResult) {
                // Missing data, an empty feed list or an empty first feed all end in the same
                // toast, and the item is left unchanged.
                if (CollectionUtil.isEmpty(recResult) || CollectionUtil.isEmpty(recResult.getFeedDatas()) || CollectionUtil.isEmpty(recResult.getFeedDatas().get(0))) {

                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "哎呀，今天就准备了这么多，明天再来看看吧~");
                    return;
                }
                // Only the first feed is used; it is passed to the adapter as the change payload
                // for the item at the requested position.
                adapter.notifyItemChanged(position, recResult.getFeedDatas().get(0));
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
            }
        });
    }

    private void showFooter() {
        // The footer is inflated once and reused.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.wdb_follow_special_rec_foot, recyclerView, false);
        }
        try {
            // Removing first keeps the footer from being added twice; an exception from the
            // removal is printed and the add still happens.
            hideFooter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.addFooterView(footerView);
    }

    private void hideFooter() {
        // If the footer was never inflated there is nothing to remove.
        if (footerView == null) {
            return;
        }
        recyclerView.removeFooterView(footerView);
    }

    private void showHeader() {
        // The header is inflated once, but its click listeners are set again on every call.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.wdb_follow_spcial_rec_header, recyclerView, false);
        }
        View toOpenView = headerView.findViewById(R.id.to_open_notice);
        toOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is removed before the notification settings are opened; onStart adds
                // it again if notifications are still off on return.
                hideHeader();
                NotificationsUtils.toOpenNotification(FollowSpecialShopsActivity.this);
            }
        });
        // This local closeView shadows the field of the same name and refers to the header's own
        // close button.
        View closeView = headerView.findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHeader();
            }
        });
        recyclerView.addHeaderView(headerView);
    }

    private void hideHeader() {
        // If the header was never inflated there is nothing to remove.
        if (headerView == null) {
            return;
        }
        recyclerView.removeHeadView(headerView);
    }


    @Override
    public void finish() {
        super.finish();
        // Each finish is reported as a close click, and the page slides out downwards with no
        // enter animation.
        WDUT.commitClickEvent("focus_close");
        overridePendingTransition(0, R.anim.wdb_bundle_dialog_slide_out_to_bottom);
        ActivityStore.detectAppTask(this);
    }

    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage message) {
        // Events are ignored when logged out, before setupRecyclerView has run, or when the value
        // is not a SpecialCollectEvent.
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        if (recyclerView == null || adapter == null) {
            return;
        }
        Object object = message.getValue();
        if (!(object instanceof SpecialCollectEvent)) {
            return;
        }

        SpecialCollectEvent event = (SpecialCollectEvent) object;
        // A shop newly marked special triggers a full reload from page 1; an unmarked one is
        // removed from the adapter by its shop id.
        if (event.specialCollected) {
            onPullDownToRefresh();
        } else {
            adapter.removeShop(event.shopId);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources and system services of this activity come from the context returned by
        // pluginPresenter.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int pluginTheme = pluginPresenter.getTheme(resid);
        // A plugin theme of 0 means none was found, so the requested resid is used as is.
        super.setTheme(pluginTheme == 0 ? resid : pluginTheme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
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
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
