/*
 * Shows one author's feed as a paged, pull-to-refresh list under a collapsing header that displays
 * the shop logo and name. initData works out the author id from intent extras and route
 * parameters, wires up the adapter and list, then starts the first load. loadFeeds sends each page
 * request, and handleFeedResult or handleLoadFailure update the list, the header and the loading,
 * empty and error views. The page counter and the first-page server timestamp are shared between
 * pull-down, pull-up and the result handlers, so later pages carry the timestamp returned with
 * page one. Methods marked WDSubscribe receive messages through WDMessager and patch matching
 * items in the adapter.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.RespGetUserFeedsResult;
import com.jalnelix.android.wdb.follow.model.VapFeedShopInfoBean;
import com.jalnelix.android.wdb.follow.request.ReqGetUserFeedsParam;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.util.FollowDynamicDialogUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.SpecialAttentionView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalFeedListActivity extends DefaultActivity implements View.OnClickListener, OnRefreshListener {

    private AppBarLayout appBarLayout;
    PluginPresenter pluginPresenter;
    private WdRecyclerView recyclerView;
    private WdImageView shopIcon;
    private TextView shopName;
    private View closeButton;
    private View attentionTip;
    /**
     * Created as the list header when the first result with user info arrives; onResume checks it
     * for a pending notification permission.
     */
    private SpecialAttentionView specialAttentionView;
    private LoadingInfoView loadingView;

    private FeedAdapter feedAdapter;
    private String userId;
    private String shopId;
    /**
     * Next page to request, starting at 1. It is reset by pull-down and advanced only after a page
     * returns items.
     */
    private int page;
    /**
     * Server timestamp taken from the latest first-page result. A value of 0 means none, in which
     * case no firstReqTimestamp is sent.
     */
    private long feedTimestamp;
    /**
     * Main-looper handler whose callback opens the post dialog for any message it receives; it is
     * handed to the login check in onClick.
     */
    private Handler handler;

    public PersonalFeedListActivity() {
        try {
            pluginPresenter = new PluginPresenter(this);
            page = 1;
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message inputMessage) {
                    openFeedSendDialog();
                    return true;
                }
            });
        } finally {
            // Registration happens in the constructor, before any view exists, so the subscriber
            // methods below check for missing views and adapter.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        WDMessager.getInstance().register(this);
        setContentView(R.layout.wdb_follow_activity_feed_personal);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the attention tip before the event is passed on, so the tip
        // goes away on the first interaction.
        if (attentionTip != null && attentionTip.getVisibility() == View.VISIBLE) {
            attentionTip.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        ((ReportRecycleView) recyclerView.getContentView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        closeButton = findViewById(R.id.img_close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appBarLayout = findView(R.id.app_bar_layout);
        loadingView = findViewById(R.id.loading);
        // The retry action on the loading view runs a full reload from page one.
        loadingView.setRefreshListener(new LoadingInfoView.RefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();
            }
        });

        shopIcon = findViewById(R.id.shop_icon);
        shopName = findViewById(R.id.shop_name);
        appBarLayout.setOnClickListener(this);
        attentionTip = findView(R.id.attention_tip);
        attentionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionTip.setVisibility(View.GONE);
            }
        });
        initAppBarListener();
    }

    private void initAppBarListener() {
        // The icon and name animate across the 26 dp between these two heights. maxShift is how
        // far the name slides left once the bar is fully collapsed.
        final int minSize = AppUtil.DensityUtil.dip2px(PersonalFeedListActivity.this, 88);
        final int maxSize = AppUtil.DensityUtil.dip2px(PersonalFeedListActivity.this, 114);
        final int maxShift = AppUtil.DensityUtil.dip2px(PersonalFeedListActivity.this, 9.5f);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("verticalOffset", "" + verticalOffset);
                // Progress is the collapsed distance as a fraction of that range, clamped to 1.
                // Example: if the range comes to 52 px and the offset is -26, progress is 0.5. The
                // icon then scales to 1 - 0.296875 * 0.5 = 0.8515625 and the name moves half of
                // maxShift to the left. At full progress the scale is 0.703125.
                float progress = Math.min((float) Math.abs(verticalOffset) / (float) (maxSize - minSize), 1);
                shopIcon.setScaleX(1 - 0.296875f * progress);
                shopIcon.setScaleY(1 - 0.296875f * progress);
                shopName.setTranslationX(-maxShift * progress);
                recyclerView.setVerticalOffset(verticalOffset);
            }
        });
    }

    private void initData() {
        if (mParams == null && getIntent() == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // The author id is resolved in order from the intent extras user_id, userId, then shopId,
        // each used only if the previous one was empty. A non-empty user_id route parameter then
        // overrides that result, and the route userId and shopId fill in only if it is still
        // empty. Example: extra userId=A with route user_id=B gives B; extra userId=A alone gives
        // A.
        userId = intent.getStringExtra("user_id");
        if (TextUtils.isEmpty(userId)) {
            userId = intent.getStringExtra("userId");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = intent.getStringExtra("shopId");
        }

        if (!TextUtils.isEmpty(mParams.get("user_id"))){
            userId = mParams.get("user_id");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = mParams.get("userId");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = mParams.get("shopId");
        }
        feedAdapter = new FeedAdapter(this, FeedPageType.USER_FEED);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.openPreLoading(8);
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int fromPosition, int toPosition) {
                PersonalFeedListActivity.this.reportExposure(fromPosition, toPosition);
            }
        }, 500);

        // 复用机制
        FeedRecyclePoolManager.getInstance().bindFeedBasePool(feedAdapter, (RecyclerView) recyclerView.getContentView());
        LinearLayoutItemDecoration divideItemDecoration = new LinearLayoutItemDecoration(this);
        divideItemDecoration.setDivideHeight(AppUtil.DensityUtil.dip2px(PersonalFeedListActivity.this, 10));
        recyclerView.setItemDecoration(divideItemDecoration);
        // The join area and its add button are shown only when the value from
        // AuthorityManager.getFenvolinToken equals the resolved author id. The same value is sent
        // as userId in every request.
        if (TextUtils.equals(AuthorityManager.getFenvolinToken(PersonalFeedListActivity.this), userId)) {
            findView(R.id.join_layout).setVisibility(View.VISIBLE);
            findView(R.id.empty_add_btn).setOnClickListener(this);
        } else {
            findView(R.id.join_layout).setVisibility(View.GONE);
        }
        // Loading starts only after the adapter exists, because the refresh and result handlers
        // use it.
        onPullDownToRefresh();
    }

    private void reportExposure(int fromPosition, int toPosition) {
        // Reports each position from fromPosition to toPosition inclusive, but only if the adapter
        // holds more than toPosition items. Example: with 5 items, the range 2..4 reports
        // positions 2, 3 and 4; with 4 items, the same range reports nothing. Null items are
        // skipped.
        while (feedAdapter.getData().size() > toPosition && fromPosition <= toPosition) {
            BaseFeedBean baseFeedBean = feedAdapter.getFeedItem(fromPosition);
            if (baseFeedBean != null) {
                UTUtil.commitItemExposure(2201, UTFeedExposureHelper.getFollowExposureArgs(baseFeedBean), "follow_all");
            }
            ++fromPosition;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_bar_layout) {
            // Tapping the header does nothing until a result has supplied a shop id.
            if (TextUtils.isEmpty(shopId)) {
                return;
            }
            Map<String, String> parmas = new HashMap<>();
            parmas.put("shop_id", shopId);
            WDBRoute.shopDetail(AppUtil.getAppContext(), parmas);
        } else if (id == R.id.empty_add_btn) {
            // A passing login check opens the dialog at once. The check is also given the handler,
            // whose callback opens the same dialog for any message sent to it.
            if (CollectionUtil.checkLogin(this, handler)) {
                openFeedSendDialog();
            }
        }
    }

    private void openFeedSendDialog() {
        FollowDynamicDialogUtil.openFeedSendDialogOld(this);
        WDUT.commitClickEvent("feed_send");
    }

    private void bindShopInfo(VapFeedShopInfoBean authorInfo) {
        // A null author leaves shopId and the header unchanged, and an empty logo or name also
        // keeps the current icon or text.
        if (authorInfo == null) {
            return;
        }
        this.shopId = authorInfo.shopId;
        if (!TextUtils.isEmpty(authorInfo.authorLogo)) {
            shopIcon.load(authorInfo.authorLogo);
        }
        if (!TextUtils.isEmpty(authorInfo.authorName)) {
            shopName.setText(authorInfo.authorName);
        }
    }

    private void loadFeeds() {
        ReqGetUserFeedsParam reqParam = new ReqGetUserFeedsParam();
        reqParam.setPage(page);
        reqParam.setLimit(10);
        reqParam.setAuthorId(userId);
        // The author filter is authorId; userId carries the value from
        // AuthorityManager.getFenvolinToken.
        reqParam.userId = AuthorityManager.getFenvolinToken(this);
        reqParam.setInsertAd(true);
        reqParam.setNeedShopExtensionInfo(false);
        // Optional route parameters narrow the request: types is parsed as a list of integers, and
        // sourceName is passed through as given.
        if (mParams.containsKey("types")) {
            String typesStr = mParams.get("types");
            List<Integer> types = FollowFastJsonConverUtil.StringToList(typesStr, Integer.class);
            reqParam.types = types;
        }
        if (mParams.containsKey("sourceName")) {
            reqParam.sourceName = mParams.get("sourceName");
        }
        // Page one is sent without firstReqTimestamp and clears the stored value. Later pages send
        // the timestamp saved from page one's result when it is non-zero.
        if (page == 1) {
            feedTimestamp = 0;
        } else if (feedTimestamp != 0) {
            reqParam.firstReqTimestamp = feedTimestamp;
        }
        FollowApiClient.getInstance().getUserFeeds(reqParam, new ThorLifecycleCallback<RespGetUserFeedsResult>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, RespGetUserFeedsResult o) {
                handleResult(thorStatus, (RespGetUserFeedsResult) o);
            }

            public void handleResult(ThorStatus thorStatus, RespGetUserFeedsResult o) {
                handleFeedResult(o);
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                handleLoadFailure(exception);
            }
        });
    }

    private void handleFeedResult(RespGetUserFeedsResult o) {
        // Loading and refresh indicators are cleared first, so they stop even when the result
        // turns out to be empty.
        hideLoading();
        recyclerView.onRefreshComplete();
        // When CollectionUtil reports the response as empty, the list and the page counter are
        // left as they are.
        if (CollectionUtil.isEmpty(o)) {
            return;
        }
        // Header and timestamp handling run before page++ below, so handleUserInfo still sees the
        // page number that was requested.
        handleUserInfo(o);
        List<BaseFeedBean> data = o.parseFollowFeedList();
        if (CollectionUtil.isEmpty(data)) {
            // No items on the first page shows the empty state. No items on a later page pauses
            // automatic loading instead and keeps what is shown.
            if (page == 1) {
                showEmpty();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        showContent();
        // The first page replaces the list, scrolls to the top and triggers an exposure report for
        // what is now visible; later pages are appended.
        if (page == 1) {
            feedAdapter.setNewData(data);
            recyclerView.setSelection(0);
            recyclerView.callReport();
        } else {
            feedAdapter.appendData(data);
        }
        // The counter advances only when a page returns items, so an empty or failed page is
        // requested again on the next pull-up. Example: after page 1 loads, page becomes 2, and
        // the next pull-up asks for page 2.
        page++;
    }

    private void handleUserInfo(RespGetUserFeedsResult o) {
        if (o.getAuthorInfo() != null) {
            this.shopId = o.getAuthorInfo().shopId;
        }
        // The header is built only while the list has none, so later pages and refreshes keep the
        // first header view. It uses the shopId set just above.
        if (o.getUserInfo() != null && recyclerView.getHeaderLayoutCount() == 0) {
            this.specialAttentionView = new SpecialAttentionView(this, attentionTip);
            if (o.getAuthorInfo() != null) {
                specialAttentionView.bind(o.getUserInfo().isCollectShop, o.getUserInfo().specialCollect, shopId);
            }
            recyclerView.removeAllHeadView();
            recyclerView.addHeaderView(specialAttentionView);

            // A route parameter autoFollow equal to "1" toggles special follow once, at the moment
            // the header is created.
            if (mParams != null && "1".equals(mParams.get("autoFollow"))) {
                specialAttentionView.toggleSpecialFollow();
            }
        }
        // Only the first page sets the timestamp that later pages send, along with the shop logo
        // and name.
        if (page == 1) {
            feedTimestamp = o.serverTimestamp;
            bindShopInfo(o.getAuthorInfo());
        }
    }

    private void showEmpty() {
        // hideLoading makes a hidden list visible again, so it must run before the list is hidden
        // here.
        hideLoading();
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showNoData();
    }

    private void showError(ThorException exception) {
        // The error state also hides the header bar; showContent brings it back.
        appBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(exception);
    }

    private void showContent() {
        appBarLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        hideLoading();
    }

    private void handleLoadFailure(ThorException exception) {
        hideLoading();
        recyclerView.onRefreshComplete();
        // A list that already has items keeps them and shows only the error description as a
        // toast. An empty list is replaced by the error view.
        if (feedAdapter.isDataEmpty()) {
            showError(exception);
        } else {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), exception.getDescription());
        }
    }

    private void showLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.showLoading();
        }
        // The list is hidden while the full-screen loading view shows; hideLoading reverses this.
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.dimissLoading();
        }
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.GONE) {
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are updated on every resume. shopId stays null here until a result has
        // set it.
        if (!TextUtils.isEmpty(userId)) {
            HashMap<String, String> pageProperties = new HashMap<>(2);
            pageProperties.put("userId", userId);
            pageProperties.put("shopId", shopId);
            WDUT.updatePageProperties(pageProperties);
        }
        // While the header waits on a notification permission, each resume rechecks it. The switch
        // is turned on if notifications are enabled and special follow is on, and turned off only
        // when isEnableRequested is false.
        if (specialAttentionView != null && specialAttentionView.isAwaitingPermission()) {
            if (NotificationsUtils.isNotificationEnabled(this) && specialAttentionView.isSpecialOn()) {
                specialAttentionView.setSwitchBtnState(true);
            } else if (!specialAttentionView.isEnableRequested()) {
                specialAttentionView.setSwitchBtnState(false);
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Resetting the page and timestamp makes the next request fetch page one again. The
        // full-screen loading view appears only when nothing is on screen yet, so a pull-down over
        // an existing list keeps that list visible.
        recyclerView.clearExpouseFilter();
        page = 1;
        feedTimestamp = 0;
        if (feedAdapter == null || feedAdapter.isDataEmpty()) {
            showLoading();
        }
        loadFeeds();
    }

    @Override
    public void onPullUpToRefresh() {
        // Uses the page number already advanced by the last load that returned items.
        loadFeeds();
    }

    @WDSubscribe(route = "feed_comment_num")
    public void updateCommentNum(WDMessage message) {
        if (recyclerView == null) {
            return;
        }
        if (feedAdapter == null || feedAdapter.isDataEmpty()) {
            return;
        }
        Object value = message.getValue();
        // Only FeedMessageCommentNum values are applied; any exception while updating is printed
        // and ignored.
        if (value != null && value instanceof FeedMessageCommentNum) {
            try {
                FeedEventUpdater.updateCommentNum(feedAdapter, (FeedMessageCommentNum) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage msg) {
        if (feedAdapter == null) {
            return;
        }
        FeedTweetEvent event = (FeedTweetEvent) msg.getValue();
        FeedEventUpdater.updateTweet(feedAdapter, event);
    }

    @WDSubscribe(route = "shop_collect_from_Shop")
    public void onShopCollectEvent(WDMessage msg) {
        if (feedAdapter == null) {
            return;
        }
        FeedEventUpdater.updateShopCollect(feedAdapter, (ShopCollectEvent) msg.getValue());
    }

    @WDSubscribe(route = "follow_ad_state")
    public void onFollowAdState(WDMessage wDMessage) {
        if (recyclerView == null) {
            return;
        }
        if (feedAdapter == null || feedAdapter.isDataEmpty()) {
            return;
        }
        try{
            // The message value is cast to the ad id string; a failing cast or update is caught
            // and printed.
            String adId = (String) wDMessage.getValue();
            FeedEventUpdater.updateAdState(feedAdapter, adId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter wraps the base context before the activity receives it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A zero from the presenter means it has no replacement theme, so the requested one is
        // kept.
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
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
                                         Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
