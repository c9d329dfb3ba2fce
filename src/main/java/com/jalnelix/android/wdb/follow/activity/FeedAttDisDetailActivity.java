/*
 * Shows the update and discount feed of one followed shop in a pull-to-refresh list under a
 * collapsing shop header. On creation the shop id, adsk and source flags are read from the intent
 * or mParams, the adapter is wired, and page 1 is requested. A successful response goes to
 * handleFeedResult, which binds the header and shop info on page 1, appends items and advances the
 * paging cursor. The fields page and maxTime are that cursor: requestFeed reads them, and a
 * pull-down resets them. Lifecycle, context, theme and activity starts are forwarded to a
 * PluginPresenter, and finishing can route to the home screen.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.ShopSpecialNoticeUtil;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FollowFocusDialog;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowBaseShopBean;
import com.jalnelix.android.wdb.follow.model.FollowFocusToastModel;
import com.jalnelix.android.wdb.follow.model.WeiShopUpdateAndDiscountVapModel;
import com.jalnelix.android.wdb.follow.request.FollowBaeShopIdRequest;
import com.jalnelix.android.wdb.follow.request.FollowUpdateAndDiscountRequest;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.SpecialAttentionView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.follow.adapter.FeedDisDetailAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.List;
import java.util.Map;

/**
 * 关注的店铺下面的feed信息
 */
public class FeedAttDisDetailActivity extends DefaultActivity implements View.OnClickListener, OnRefreshListener {
    private WdRecyclerView recyclerView;
    private View closeButton;
    private FeedDisDetailAdapter adapter;
    private WDLoadingLayout loadingLayout;
    private SpecialAttentionView specialAttentionView;
    private AppBarLayout appBarLayout;
    private WdImageView shopIconView;
    private TextView shopNameView;
    private View attentionTipView;
    private String shopId;
    private String shopAdsk;
    private String adsk;
    private boolean openHomeOnFinish;
    /**
     * Created in the field initializer because attachBaseContext already uses it, and that runs
     * before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    /**
     * Time cursor sent with each request: 0 for a fresh load, then result.getLastTime() after each
     * page that adds items.
     */
    private long maxTime = 0;
    /**
     * One-based page number. The value 1 makes the next response bind the header and replace the
     * list instead of appending.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_feed_att_dis_detail);
        initViews();
        // Must follow initViews, because it sets the adapter and listeners on recyclerView.
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    private void initViews() {
        recyclerView = (WdRecyclerView) findViewById(R.id.recycler_view);
        //关闭滑动越界时的蓝条
        ReportRecycleView mReportRecycleView = (ReportRecycleView) recyclerView.getContentView();
        mReportRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        closeButton = findViewById(R.id.img_close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appBarLayout = findView(R.id.app_bar_layout);
        loadingLayout = (WDLoadingLayout) findViewById(R.id.loading);
        shopIconView = (WdImageView) findViewById(R.id.shop_icon);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        // A tap on the header is handled by onClick, which opens the shop detail page.
        appBarLayout.setOnClickListener(this);

        attentionTipView = findView(R.id.attention_tip);
        attentionTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is also hidden by any touch through dispatchTouchEvent, so this listener
                // only covers taps on the tip itself.
                attentionTipView.setVisibility(View.GONE);
            }
        });
        setupScrollListener();
    }

    private void setupScrollListener() {
        // The header collapses over expanded minus collapsed, which is 26dp. The animation ratio
        // below is measured against that range in pixels.
        final int collapsedHeight = AppUtil.DensityUtil.dip2px(this, 88);
        final int expandedHeight = AppUtil.DensityUtil.dip2px(this, 114);
        final int titleOffset = AppUtil.DensityUtil.dip2px(this, 9.5f);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative while collapsing. At
                // density 2 the range is 52px, so an offset of -26 gives ratio 0.5, and anything
                // beyond -52 clamps to 1.
                float ratio = Math.abs(verticalOffset) / (float) (expandedHeight - collapsedHeight);
                ratio = Math.min(ratio, 1f);
                // The icon scales from 1 down to 0.703125 at full collapse. At ratio 0.5 the scale
                // is 1 - 0.296875 * 0.5 = 0.8515625.
                shopIconView.setScaleX(1 - ((1 - 0.703125f) * ratio));
                shopIconView.setScaleY(1 - ((1 - 0.703125f) * ratio));
                // The shop name slides left by up to 9.5dp as the header collapses.
                shopNameView.setTranslationX(-titleOffset * ratio);
                recyclerView.setVerticalOffset(verticalOffset);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere dismisses the tip. The event is still dispatched normally, so the
        // touch also reaches the views underneath.
        if (attentionTipView != null && attentionTipView.getVisibility() == View.VISIBLE) {
            attentionTipView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initFromIntent() {
        // Because && binds tighter than ||, this finishes when there is no intent, or when mParams
        // from the base class is null and there is no "feed_detail_data" extra.
        if (getIntent() == null|| mParams == null&& getIntent().getSerializableExtra("feed_detail_data") == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // The shop id comes from the "shop_id" extra, then the "shopId" extra, and then the same
        // keys in mParams, but only while it is still empty.
        shopId = intent.getStringExtra("shop_id");
        if (TextUtils.isEmpty(shopId)) {
            shopId = intent.getStringExtra("shopId");
        }
        adsk = intent.getStringExtra("adsk");
        boolean isReferrerPush = false;
        if (intent.hasExtra("referrer")) {
            isReferrerPush = "push".equals(intent.getStringExtra("referrer"));
        }
        boolean isComeFromWxkf = false;
        if (intent.hasExtra("sourceName")) {
            isComeFromWxkf = "wxkf".equals(intent.getStringExtra("sourceName"));
        }
        // For shopId and adsk, mParams only fills values that are still empty. For referrer and
        // sourceName, a present key overrides whatever the intent gave.
        if (mParams != null) {
            if (TextUtils.isEmpty(shopId)) {
                shopId = mParams.get("shop_id");
                if (TextUtils.isEmpty(shopId)) {
                    shopId = mParams.get("shopId");
                }
            }
            if (TextUtils.isEmpty(adsk)) {
                adsk = mParams.get("adsk");
            }
            if (mParams.containsKey("referrer")) {
                isReferrerPush = mParams.containsKey("referrer") && "push".equals(mParams.get("referrer"));
            }
            if (mParams.containsKey("sourceName")) {
                isComeFromWxkf = mParams.containsKey("sourceName") && "wxkf".equals(mParams.get("sourceName"));
            }
        }

        //推送 私信带入来的 需要返回首页
        if (isReferrerPush || isComeFromWxkf) {
            openHomeOnFinish = true;
        }

        // Created only after shopId is resolved, because the adapter takes the id at construction.
        adapter = new FeedDisDetailAdapter(shopId);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.openPreLoading(10);
        FeedRecyclePoolManager.getInstance().bindShopNewPool(adapter, (RecyclerView) recyclerView.getContentView());
        recyclerView.removeDefaultItemDecoration();

        // Passes the start and end indexes from the list to reportExposure. The 500 is handed to
        // the list unchanged.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int start, int end) {
                reportExposure(start, end);
            }
        }, 500);

        // The first load shows the loading layout and then goes through the same reset-and-request
        // path as a pull-down.
        showLoadingView();
        onPullDownToRefresh();
    }

    private void reportExposure(int start, int end) {
        // Walks from start to end inclusive, but only while end is below the data size. With 5
        // items, a range of 3..4 reports indexes 3 and 4, while a range of 3..5 reports nothing at
        // all.
        while (adapter.getData().size() > end && start <= end) {
            BaseFeedBean item = (BaseFeedBean) adapter.getItem(start);
            if (item != null) {
                NullMap map = UTFeedExposureHelper.getFollowExposureArgs(item);
                map.put("positionIndex", start + "");
                // Each non-null item is committed with its adapter index as positionIndex, under
                // the current page name.
                UTUtil.commitItemExposure(2201, map, WDUT.getCurPage());
            }
            start++;
        }
    }

    /**
     * Runs only for logged-in users and shops with a non-empty id that ShopSpecialNoticeUtil
     * accepts. Once the dialog is shown, the id is recorded through addShopId.
     */
    private void requestFollowToast(final FollowBaseShopBean mShopInfo) {
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }

        if (mShopInfo != null && !TextUtils.isEmpty(mShopInfo.shopId) &&
                ShopSpecialNoticeUtil.getInstance().checkShowSpecialFollowNotice(mShopInfo.shopId)) {
            FollowBaeShopIdRequest request = new FollowBaeShopIdRequest();
            request.setShopId(mShopInfo.shopId);
            FollowApiClient.getInstance().execute(request, new ThorCallback<FollowFocusToastModel>() {
                @Override
                public void onSuccess(ThorStatus status, FollowFocusToastModel result) {
                    // This is a plain ThorCallback, so it checks that the activity is not
                    // finishing before showing a dialog. On API 17 and up, where isDestroyed
                    // exists, it also checks the activity is not destroyed.
                    if (isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
                        return;
                    }
                    if (result.isToast()) {
                        // The dialog model is filled with the logo and name of the shop passed in.
                        result.setShopLogo(mShopInfo.shopLogo);
                        result.setShopName(mShopInfo.shopName);
                        FollowFocusDialog mFollowOrFocusDialog = new FollowFocusDialog(FeedAttDisDetailActivity.this, result, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // specialAttentionView is already set here, because
                                // requestFollowToast is only called from bindHeader after that
                                // view is created.
                                specialAttentionView.toggleSpecialFollow();
                            }
                        });
                        mFollowOrFocusDialog.show();
                        ShopSpecialNoticeUtil.getInstance().addShopId(mShopInfo.shopId);
                    }
                }

                // A failure is dropped silently: no dialog is shown and nothing is recorded.
                @Override
                public void onFailure(ThorException throwable) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the header view is waiting on notification permission, the switch turns on only if
        // notifications are enabled and special follow is on. Otherwise it turns off, unless an
        // enable request is still pending.
        if (specialAttentionView != null && specialAttentionView.isAwaitingPermission()) {
            if (NotificationsUtils.isNotificationEnabled(this) && specialAttentionView.isSpecialOn()) {
                specialAttentionView.setSwitchBtnState(true);
            } else if (!specialAttentionView.isEnableRequested()) {
                specialAttentionView.setSwitchBtnState(false);
            }
        }
        // Every resume tags the page properties with the current shopId, which may have been
        // replaced by the server value.
        NullMap map = new NullMap();
        map.put("shopId", shopId);
        WDUT.updatePageProperties(map);
    }

    @Override
    public void finish() {
        // The close button also ends up here, so leaving from a push or wxkf entry always routes
        // to home after finishing.
        super.finish();
        if (openHomeOnFinish) {
            WDBRoute.home(AppUtil.getAppContext(), "follow");
        }
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void onClick(View v) {
        // shopAdsk stays null until a first page with shop info has loaded, so an earlier tap
        // sends a null adsk.
        if (v.getId() == R.id.app_bar_layout) {
            if (TextUtils.isEmpty(shopId)) {
                return;
            }
            Map map = new NullMap();
            map.put("shop_id", shopId);
            map.put("adsk", shopAdsk);
            WDBRoute.shopDetail(AppUtil.getAppContext(), map);
        }
    }


    private void bindShopInfo(FollowBaseShopBean info) {
        if (info == null) {
            return;
        }
        // Replaces shopId with the server's value, which later requests and the header tap then
        // use. bindHeader runs before this, so the header is bound with the previous id.
        shopId = info.shopId;
        if (!TextUtils.isEmpty(info.shopLogo)) {
            shopIconView.load(info.shopLogo);
        }
        if (!TextUtils.isEmpty(info.shopName)) {
            shopNameView.setText(info.shopName);
        }

    }

    private void bindHeader(WeiShopUpdateAndDiscountVapModel info) {
        boolean isSpecialFollow = info.specialCollect;
        // The header view is created once and rebound on every first-page load.
        if (specialAttentionView == null) {
            specialAttentionView = new SpecialAttentionView(this, attentionTipView);
        }
        specialAttentionView.bind(info.collected, isSpecialFollow, shopId);

        // The autoFollow toggle fires only while no header has been added yet. A later refresh
        // therefore does not toggle it again.
        if (mParams != null && "1".equals(mParams.get("autoFollow")) && recyclerView.getHeaderLayoutCount() == 0) {
            specialAttentionView.toggleSpecialFollow();
        }

        // The header and a 10dp background-colored gap are added only on the first bind. This
        // keeps repeat refreshes from stacking duplicate headers.
        if (recyclerView.getHeaderLayoutCount() == 0) {
            recyclerView.addHeaderView(specialAttentionView);
            View gap = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.DensityUtil.dip2px(this, 10));
            gap.setLayoutParams(params);
            gap.setBackgroundColor(getResources().getColor(R.color.wdb_follow_background));
            recyclerView.addHeaderView(gap);
        }
        // The follow dialog is only considered when the shop is not already specially followed.
        if (!isSpecialFollow) {
            requestFollowToast(info.shopInfo);
        }
    }

    // <editor-fold desc="RequestMethod">
    private void requestFeed() {
        FollowUpdateAndDiscountRequest request = new FollowUpdateAndDiscountRequest();
        request.shopId = shopId;
        if (maxTime >= 0) {
            request.setMaxTime(maxTime);
        }
        if (!TextUtils.isEmpty(adsk)) {
            request.setAdsk(adsk);
            // adsk is sent once and then cleared, so later pages and refreshes omit it.
            adsk = "";
        }
        // Pages are fetched 20 items at a time, with update type 0.
        request.setPage(page);
        request.setLimit(20);
        request.setShopUpdateType(0);

        FollowApiClient.getInstance().execute(request, new ThorLifecycleCallback<WeiShopUpdateAndDiscountVapModel>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, WeiShopUpdateAndDiscountVapModel result) {
                handleFeedResult(result);
            }

            @Override
            public void onFailureWithLifecycle(ThorException throwable) {
                showRequestError(throwable);
            }
        });
    }

    private void handleFeedResult(WeiShopUpdateAndDiscountVapModel result) {
        // Loading is hidden even for a null result, but onRefreshComplete is skipped in that case.
        hideLoadingView();
        if (result == null) {
            return;
        }
        recyclerView.onRefreshComplete();
        final boolean isFirstPage = page == 1;
        if (isFirstPage) {
            bindHeader(result);
            bindShopInfo(result.shopInfo);
            if (!CollectionUtil.isEmpty(result.shopInfo)) {
                shopAdsk = result.shopInfo.adsk;
            }
        }
        // An empty page leaves page and maxTime unchanged. The first page shows the empty state,
        // while later pages stop auto-loading.
        if (CollectionUtil.isEmpty(result.data)) {
            if (isFirstPage) {
                loadingLayout.showEmpty();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        //feed list
        List<BaseFeedBean> newAddList = result.parseData(adapter.getLastPageTime());
        if (CollectionUtil.isEmpty(newAddList)) {
            return;
        }
        maxTime = result.getLastTime();
        // The first page replaces the list, scrolls to the top and triggers an exposure report.
        // Later pages are appended.
        if (isFirstPage) {
            adapter.setNewData(newAddList);
            recyclerView.setSelection(0);
            recyclerView.callReport();

        } else {
            adapter.addData(newAddList);
        }
        // The page advances only after items are added. After page 1 loads, page becomes 2, which
        // the next pull-up requests.
        page++;
    }

    private void showRequestError(ThorException throwable) {
        hideLoadingView();
        recyclerView.onRefreshComplete();
        // On failure the cursor is left as it was, so a retry requests the same page.
        ToastManager.appDefaultToast(getApplicationContext(), throwable.getDescription());
    }

    private void showLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.endLoadingAnim();
        }
        loadingLayout.showNormal();
    }
    // </editor-fold>

    // <editor-fold desc="onRefresh">
    @Override
    public void onPullDownToRefresh() {
        // Resets the cursor and the exposure filter, so reloaded items can be reported again.
        maxTime = 0;
        page = 1;
        recyclerView.clearExpouseFilter();
        requestFeed();
    }

    @Override
    public void onPullUpToRefresh() {
        // Continues from the current page and maxTime.
        requestFeed();
    }
    // </editor-fold>

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the presenter's context before any resources are used.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = pluginPresenter.getTheme(resid);
        // A result of 0 means the presenter supplies no theme, so the requested one is kept.
        if (theme != 0) {
            resid = theme;
        }
        super.setTheme(resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Records in ActivityStore that this activity started another one.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the start happens.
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
